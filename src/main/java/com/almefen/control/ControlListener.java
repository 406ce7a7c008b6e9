/*
 * Callbacks from RemoteController's reader loops and timers, which always pass 0 as fd.
 */
package com.almefen.control;

public interface ControlListener {
	public void onDeviceFound(String ip,String name);
	public void onConnected(int fd);
	public void onRawData(byte[] data,int length);
	public void onKeyPressed(RemoteKey key);
	public void onDisconnected(int fd);
}
