/*
 * Receives VoiceDialog's confirm-key release and back-press events.
 */
package com.almefen.control;

interface DialogListener {
	public void onConfirm();
	public void onBack();
}
