/*
 * Checks the RemoteController singleton through its listener callbacks and what it sends. setUp
 * swaps its socket for one whose send only records the packet and whose receive reads from the
 * real socket. Datagrams from a second local socket still arrive, while outgoing packets are kept
 * in sent for the assertions. Time-based behaviour is driven by advancing the main looper's clock,
 * not by waiting. tearDown stops searching, clears the handler and restores the real socket for
 * the next test.
 */
package com.almefen.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManagerGlobal;
import android.os.Build;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

/** Drives RemoteController with real datagrams on this machine's loopback (the tests run in a private network namespace). */
@RunWith(RobolectricTestRunner.class)
public class RemoteControllerTest {

	/**
	 * Every listener callback lands here as one line of text, in arrival order.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/** What the controller sends on its single socket: a peer's port is the controller's own here, so the sends are kept. */
	private final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
	private RemoteController controller;
	private DatagramSocket realSocket;
	private DatagramSocket peer;

	@Before
	public void setUp() throws IOException {
		controller = RemoteController.getInstance();
		controller.setListener(new ControlListener() {
			public void onDeviceFound(String ip, String name) { events.add("found " + ip + " " + name); }
			public void onConnected(int fd) { events.add("connected"); }
			public void onRawData(byte[] data, int length) { events.add("raw " + new String(data, 0, length)); }
			public void onKeyPressed(RemoteKey key) { events.add("key " + key); }
			public void onDisconnected(int fd) { events.add("disconnected"); }
		});
		// The singleton keeps its settings between tests, so each test starts with no voice
		// listener and in client mode.
		controller.setVoiceListener(null);
		controller.setServerMode(false);
		realSocket = controller.datagramSocket;
		// Created unbound, so the wrapper takes no port of its own.
		controller.datagramSocket = new DatagramSocket((SocketAddress) null) {
			@Override
			public void send(DatagramPacket p) {
				sent.add(new String(p.getData(), p.getOffset(), p.getLength()) + " to " + p.getAddress().getHostAddress() + ":" + p.getPort());
			}

			@Override
			public void receive(DatagramPacket p) throws IOException {
				realSocket.receive(p);
			}
		};
		// Bound to any free port; it plays the remote device sending to the controller's port
		// 31111.
		peer = new DatagramSocket();
	}

	@After
	public void tearDown() {
		controller.stopSearching();
		controller.handler.removeCallbacksAndMessages(null);
		controller.datagramSocket = realSocket;
		peer.close();
	}

	private void send(String message) throws IOException {
		byte[] data = message.getBytes();
		peer.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 31111));
	}

	private String next(BlockingQueue<String> queue) throws InterruptedException {
		String s = queue.poll(5, TimeUnit.SECONDS);
		return s == null ? "nothing" : s;
	}

	private void idleFor(int seconds) {
		// Advances the main looper's clock and runs every timer due in that span without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void discoveryMulticastsScansAndReportsReplies() throws Exception {
		// Joins the discovery group on port 31110, so the test sees the controller's scan the way
		// a device would.
		MulticastSocket group = new MulticastSocket(31110);
		InetAddress address = InetAddress.getByName("230.0.0.1");
		group.joinGroup(address);
		group.setSoTimeout(5000);
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		try {
			controller.startSearching();
			shadowOf(Looper.getMainLooper()).idle();
			group.receive(packet);
			assertEquals("scan:" + RemoteController.getLocalIp(), new String(packet.getData(), 0, packet.getLength()));

			byte[] reply = "scanReply:10.1.2.3|Living room".getBytes();
			group.send(new DatagramPacket(reply, reply.length, address, 31110));
			assertEquals("found 10.1.2.3 Living room", next(events));

			// In server mode the controller answers scans itself, with its own address, brand and
			// product.
			controller.setServerMode(true);
			byte[] scan = "scan:10.1.2.4".getBytes();
			group.send(new DatagramPacket(scan, scan.length, address, 31110));
			String expected = "scanReply:" + RemoteController.getLocalIp() + "|" + Build.BRAND + " " + Build.PRODUCT;
			String answer = "";
			// The group socket also receives packets it sent itself, so up to five packets are
			// read until the reply shows up.
			for (int i = 0; i < 5 && !expected.equals(answer); i++) {
				group.receive(packet);
				answer = new String(packet.getData(), 0, packet.getLength());
			}
			assertEquals(expected, answer);
		} finally {
			group.close();
		}
	}

	@Test
	public void serverAnswersConnectAndHeartbeatsThenTimesOut() throws Exception {
		controller.setServerMode(true);
		// The reply goes to the packet's source address, while single sends afterwards go to the
		// address named after connect:.
		send("connect:127.0.0.5");
		assertEquals("connected", next(events));
		assertEquals("connect: to 127.0.0.1:31111", next(sent));
		controller.sendSingle("x".getBytes());
		assertEquals("x to 127.0.0.5:31111", next(sent));

		idleFor(8);
		send("[");
		assertEquals("] to 127.0.0.1:31111", next(sent));
		// The sleep lets the receive thread handle the heartbeat before the clock moves, so the
		// timeout counts from it.
		Thread.sleep(300);
		idleFor(8);
		// Eight seconds after the heartbeat nothing has fired; two more seconds cross the limit
		// and the peer is dropped.
		assertTrue(events.isEmpty());
		idleFor(2);
		assertEquals("disconnected", next(events));
	}

	@Test
	public void clientSendsHeartbeatsAndSearchesAgainWithoutAnswers() throws Exception {
		// In client mode with a set address, a connect from another source still connects, and
		// heartbeats then go to the set address.
		controller.setSingleAddress("127.0.0.6");
		send("connect:");
		assertEquals("connected", next(events));
		Thread.sleep(300);
		idleFor(0);
		assertEquals("[ to 127.0.0.6:31111", next(sent));
		idleFor(2);
		assertEquals("[ to 127.0.0.6:31111", next(sent));
		// The answer restarts the timeout, so nine more seconds pass with no disconnect.
		send("]");
		Thread.sleep(300);
		idleFor(9);
		assertTrue(events.isEmpty());

		sent.clear();
		idleFor(10);
		assertEquals("disconnected", next(events));
		// Losing the peer queues a new search.
		assertTrue(controller.handler.hasMessages(RemoteController.MSG_SCAN));
		String expected = "connect:" + RemoteController.getLocalIp() + " to 127.0.0.6:31111";
		String connect = next(sent);
		while (!connect.equals(expected) && !connect.equals("nothing")) {
			connect = next(sent);
		}
		assertEquals(expected, connect);
	}

	/** Robolectric's input manager takes an injected event and drops it: this one keeps the keys for the test to read. */
	@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
	public static class KeptKeysInputManager extends ShadowInputManagerGlobal {
		static final BlockingQueue<KeyEvent> keys = new LinkedBlockingQueue<KeyEvent>();

		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode) {
			keys.add((KeyEvent) event);
			return true;
		}
	}

	@Test
	@Config(shadows = KeptKeysInputManager.class)
	public void controlMessagesFromTheConnectedPeerInjectKeysAndSkipUnknownNames() throws Exception {
		controller.setSingleAddress("127.0.0.9");
		// The control message comes from an address other than the set one, so it is not acted on;
		// the raw hello that follows shows it was skipped, not delayed.
		send("control:Down");
		send("hello");
		assertEquals("raw hello", next(events));
		controller.setSingleAddress("127.0.0.1");
		// An unknown key name produces no key event, and the valid name after it still does.
		send("control:Nothing");
		send("control:Up");
		assertEquals("key Up", next(events));
		KeyEvent down = KeptKeysInputManager.keys.poll(5, TimeUnit.SECONDS);
		KeyEvent up = KeptKeysInputManager.keys.poll(5, TimeUnit.SECONDS);
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, down.getKeyCode());
		assertEquals(KeyEvent.ACTION_DOWN, down.getAction());
		assertEquals(KeyEvent.ACTION_UP, up.getAction());
		assertTrue(KeptKeysInputManager.keys.isEmpty());
	}

	@Test
	public void aControllerWhosePortIsTakenFailsAndFreesItsGroupPort() throws Exception {
		Constructor<RemoteController> create = RemoteController.class.getDeclaredConstructor(int.class);
		create.setAccessible(true);
		try {
			create.newInstance(31112);
			fail("created on a taken port");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
		// Binding the port afterwards succeeds only if the failed construction closed what it had
		// opened on that port.
		new DatagramSocket(31112).close();
	}

	@Test
	public void voiceMessagesReachTheVoiceListenerAndTheRestIsRawData() throws Exception {
		// With no voice listener set, a voice message is treated as raw data.
		send("result:before");
		assertEquals("raw result:before", next(events));

		controller.setVoiceListener(new VoiceListener() {
			public void onVoiceLevel(int level) { events.add("level " + level); }
			public void onStart() { events.add("start"); }
			public void onResult(String result) { events.add("result " + result); }
			public void onCancel() { events.add("cancel"); }
			public void onError(int error) { events.add("error " + error); }
		});
		// Each voice message type maps to one callback, with the text after the colon as its
		// argument; a message without a known prefix stays raw data.
		for (String message : new String[] { "start:", "voiceLevel:42", "result:打开健康", "error:3", "cancel:", "hello" }) {
			send(message);
		}
		assertEquals("start", next(events));
		assertEquals("level 42", next(events));
		assertEquals("result 打开健康", next(events));
		assertEquals("error 3", next(events));
		assertEquals("cancel", next(events));
		assertEquals("raw hello", next(events));
		assertFalse(events.contains("nothing"));
	}
}
