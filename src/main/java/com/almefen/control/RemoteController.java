/*
 * A single UDP endpoint for a remote-control link: a multicast socket on port 31110 carries
 * discovery scans and replies, and a unicast socket on port 31111 carries connect, heartbeat, key
 * and voice messages. Each reader loops on its own handler thread, while writes are posted as
 * one-shot tasks to writer threads, so callers never block on the network. Timers live in a
 * handler bound to the constructing thread. serverMode picks which side of the handshake this
 * device plays.
 */
package com.almefen.control;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.EnumMap;
import java.util.Enumeration;

public class RemoteController {
/**
 * Created once per process by the static initializer and shared by every instance; each handler
 * runs its posted tasks one at a time, in order.
 */
private static Handler scanReadHandler,singleReadHandler,scanWriteHandler,singleWriteHandler ;
static {
	HandlerThread scanReaderThread = new HandlerThread("voice_scan_read");
	HandlerThread scanWriterThread = new HandlerThread("voice_scan_write");
	HandlerThread singleReadThread = new HandlerThread("voice_read");
	HandlerThread singleWriteThread = new HandlerThread("voice_write");
	scanReaderThread.start();
	scanWriterThread.start();
	singleReadThread.start();
	singleWriteThread.start();
	
	scanReadHandler = new Handler(scanReaderThread.getLooper());
	scanWriteHandler = new Handler(scanWriterThread.getLooper());
	singleReadHandler = new Handler(singleReadThread.getLooper());
	singleWriteHandler = new Handler(singleWriteThread.getLooper());
}

private static RemoteController instance = null;
private static int bufferSize = 1024;
InetAddress  multicastAddress = null,singleAddress = null;
MulticastSocket multicastSocket;
DatagramSocket datagramSocket;
ControlListener listener;
VoiceListener voiceListener;
/**
 * Buffers and packets are reused for every read, so a returned array is overwritten by the next
 * packet on the same socket and only getLength() bytes are valid.
 */
byte[] scanBuffer,singleBuffer;
DatagramPacket scanPacket,singlePacket;
boolean stopped;
private Runnable scanTask,singleTask;
static EnumMap<RemoteKey, Integer> keyCodes = new EnumMap<RemoteKey, Integer>(RemoteKey.class);
static {
	keyCodes.put(RemoteKey.Center, KeyEvent.KEYCODE_DPAD_CENTER);
	keyCodes.put(RemoteKey.Left, KeyEvent.KEYCODE_DPAD_LEFT);
	keyCodes.put(RemoteKey.Right, KeyEvent.KEYCODE_DPAD_RIGHT);
	keyCodes.put(RemoteKey.Up, KeyEvent.KEYCODE_DPAD_UP);
	keyCodes.put(RemoteKey.Down, KeyEvent.KEYCODE_DPAD_DOWN);
	keyCodes.put(RemoteKey.Back, KeyEvent.KEYCODE_BACK);
	keyCodes.put(RemoteKey.Home, KeyEvent.KEYCODE_HOME);
	keyCodes.put(RemoteKey.Menu, KeyEvent.KEYCODE_MENU);
}
Instrumentation instrumentation;

/**
 * Both sockets must open before the reader loops are posted; any IOException is rethrown as
 * IllegalStateException, so the reader loops are never started.
 */
private RemoteController(int port){
	
	scanBuffer = new byte[bufferSize];
	singleBuffer = new byte[bufferSize];
	scanPacket = new DatagramPacket(scanBuffer, scanBuffer.length);
	singlePacket = new DatagramPacket(singleBuffer, singleBuffer.length);
	scanTask = new ScanReader(this);
	singleTask = new SingleReader(this);
	try {
		multicastSocket = new MulticastSocket(port);
		multicastSocket.setSoTimeout(3000);
		multicastAddress = InetAddress.getByName("230.0.0.1");
		multicastSocket.joinGroup(multicastAddress);
		// Passing true asks the system to disable loopback, so this device normally does not read
		// back its own scans.
		multicastSocket.setLoopbackMode(true);
		datagramSocket = new DatagramSocket(31111);
		datagramSocket.setSoTimeout(3000);
		scanReadHandler.post(scanTask);
		singleReadHandler.post(singleTask);
		instrumentation = new Instrumentation();
	} catch (IOException e) {
		e.printStackTrace();
		if (multicastSocket != null) {
			multicastSocket.close();
		}
		throw new IllegalStateException(e);
	}
}

/**
 * Built lazily on first use; if the constructor throws, instance stays null and the next call
 * tries again.
 */
public static RemoteController getInstance(){
	if(instance == null){
		synchronized (RemoteController.class) {
			if(instance == null){
				instance = new RemoteController(31110);
			}
		}
	}
	return instance;
}

final void sendScanPacket(byte[] data){
	scanWriteHandler.post(new ScanWriter(this,data));
}

/**
 * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty string
 * when none is found or the enumeration fails.
 */
public static final String getLocalIp(){ 
	try { 
		for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();){ 
			NetworkInterface intf = en.nextElement(); 
			for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){ 
				InetAddress inetAddress = enumIpAddr.nextElement(); 
				if(!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)){
					return inetAddress.getHostAddress(); 
				}
			} 
		} 
	}catch(Exception ex){
		ex.printStackTrace();
	} 
	return "";
}

final byte[] receiveScan() throws IOException{
	multicastSocket.receive(scanPacket);
	return scanPacket.getData();
}

final String getDeviceName(){
	return Build.BRAND + " " + Build.PRODUCT;
}

public void setListener(ControlListener listener) {
	this.listener = listener;
}

public void setVoiceListener(VoiceListener voiceListener) {
	this.voiceListener = voiceListener;
}

public void setSingleAddress(String ip){
	try {
		singleAddress = InetAddress.getByName(ip);
	} catch (UnknownHostException e) {
		e.printStackTrace();
	}
}

public byte[] receiveSingle() throws IOException{
	datagramSocket.receive(singlePacket);
	return singlePacket.getData();
}
boolean serverMode;
public void setServerMode(boolean serverMode){
	this.serverMode = serverMode;
}

/**
 * Logs and drops the packet until setSingleAddress has succeeded; the posted sender reads
 * singleAddress when it runs, not when it is queued.
 */
public void sendSingle(byte[] data){
	if(singleAddress == null){
		Log.d("ControlOperate","singleAddress null-->" + singleAddress);
	}else{
		singleWriteHandler.post(new SingleSender(this,data));
	}
}

public void sendTo(byte[] data,InetAddress address){
	if(address != null){
		singleWriteHandler.post(new AddressedSender(this, data, address));
	}
}
static final int MSG_HEARTBEAT = 1;
static final int MSG_CONNECTION_LOST = 2;
static final int MSG_CONNECT = 3;
static final int MSG_SCAN = 4;
static final int MSG_SCAN_SOON = 5;
static final int MSG_STOP_CONNECTING = 6;
/**
 * Handler() binds to the Looper of the thread running the constructor, so getInstance must first
 * be called on a thread that has one, and every timer callback runs there.
 */
Handler handler = new ControlHandler(this);

/**
 * Clearing first keeps a single five-second scan chain even if searching is started twice.
 */
public void startSearching(){
	Log.d("ControlOperate", "getLocalIp-->" + getLocalIp());
	handler.removeMessages(MSG_SCAN);
	handler.sendEmptyMessage(MSG_SCAN);
}

public void stopSearching(){
	handler.removeMessages(MSG_SCAN);
	handler.removeMessages(MSG_SCAN_SOON);
}
}
