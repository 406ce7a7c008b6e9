/*
 * Receives voice events decoded from start:, voiceLevel:, result:, error: and cancel: packets.
 */
package com.almefen.control;

public interface VoiceListener {
	public void onVoiceLevel(int level);
	public void onStart();
	public void onResult(String result);
	public void onCancel();
	public void onError(int error);
}
