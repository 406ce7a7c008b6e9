/*
 * A dialog that shows voice-input progress with a status line, a spinner image and a level image
 * whose scale follows the reported voice level. Callers push states with updateState and levels
 * with setLevel. Some states take their message from resources, while others reuse whatever
 * stateMessage last held. Confirm-key releases and back presses are forwarded to the
 * DialogListener.
 */
package com.almefen.control;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.dev.common.R;

@SuppressLint("NewApi")
public class VoiceDialog extends Dialog {
	private ImageView levelView;
	private ImageView rotateView;
	private Animation rotateAnimation;
	private TextView stateText;
	private DialogListener listener;
	private int level;
	private String stateMessage;

	public VoiceDialog(Context context) {
		super(context,R.style.voice_dialog);
		// The layout must be set before bindViews, since findViewById searches the content view.
		setContentView(R.layout.voice_dialog);
		bindViews();
	}

	private void pulseView(View v, float scale) {
		animateScale(v, scale, 150);
	}

	/**
	 * Animates from the view's current scale, so each new level continues from where the last one
	 * stopped; the pivot is the view centre measured at call time.
	 */
	private void animateScale(View v, float scale, int duration) {
		v.setPivotX(v.getWidth() / 2);
		v.setPivotY(v.getHeight() / 2);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), scale);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), scale);
		AnimatorSet set = new AnimatorSet();
		set.play(scaleX).with(scaleY);
		set.setDuration(duration);
		set.start();
	}

	private void bindViews() {
		stateText = (TextView) findViewById(R.id.state_text);
		rotateView = (ImageView) findViewById(R.id.rotate_animation);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_sacnner);
		levelView = (ImageView) findViewById(R.id.voice_level);
	}

	/**
	 * Bands of ten map to a target scale. 0 snaps to 0.4 at once, and 1 to 9 pulse to 0.4. 35
	 * falls in the under-40 band and pulses to 1.0 over 150 ms. 90 or more pulses to 2.0, and
	 * negative levels get 0.4.
	 */
	public void setLevel(int level) {
		this.level = level;
		if (this.level == 0) {
			animateScale(levelView, 0.4f, 0);
		} else if (this.level < 10) {
			pulseView(levelView, 0.4f);
		} else if (this.level < 20) {
			pulseView(levelView, 0.6f);
		} else if (this.level < 30) {
			pulseView(levelView, 0.8f);
		} else if (this.level < 40) {
			pulseView(levelView, 1.0f);
		} else if (this.level < 50) {
			pulseView(levelView, 1.2f);
		} else if (this.level < 60) {
			pulseView(levelView, 1.4f);
		} else if (this.level < 70) {
			pulseView(levelView, 1.6f);
		} else if (this.level < 80) {
			pulseView(levelView, 1.8f);
		} else if (this.level < 90) {
			pulseView(levelView, 1.9f);
		} else {
			pulseView(levelView, 2.0f);
		}
	}

	public void updateState(VoiceMode mode) {
		Log.d("MicrophoneFloatView", "global record sound update view " + mode);
		switch (mode) {
		case MODE_RECORDINGINIT:
			rotateView.clearAnimation();
			rotateView.setVisibility(View.GONE);
			levelView.setVisibility(View.GONE);
			stateText.setText(R.string.voice_recording_init);
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_record));
			break;
		case MODE_RECORDING:
			Log.d("big","recording");
			levelView.setVisibility(View.VISIBLE);
			stateText.setText(R.string.voice_release);
			break;
		case MODE_RECOGNISING:
			Log.d("big","recognise");
			rotateView.setVisibility(View.VISIBLE);
			rotateView.clearAnimation();
			rotateView.startAnimation(rotateAnimation);
			levelView.setVisibility(View.GONE);
			break;
		case MODE_UNRECOGNISED:
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_record));
			stateMessage = getContext().getResources().getString(R.string.voice_unrecognised);
			stateText.setText(stateMessage);
			break;
		// Shows whatever stateMessage was last set, either by setStateMessage or by an error
		// state.
		case MODE_PROTOCAL:
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_text));
			stateText.setText(stateMessage);
			break;
		// Stops the spinner but leaves it visible.
		case MODE_FINISHL:
			rotateView.clearAnimation();
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_text));
			stateText.setText(stateMessage);
			break;
		case MODE_NO_VOICE:
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_record));
			stateMessage = getContext().getResources().getString(R.string.voice_no);
			stateText.setText(stateMessage);
			break;
		case NETWORK_ERROR:
			stateText.setTextColor(getContext().getResources().getColor(R.color.global_record));
			stateMessage = getContext().getResources().getString(R.string.voice_no_network);
			stateText.setText(stateMessage);
			break;
		default:
			break;
		}
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setStateMessage(String state) {
		this.stateMessage = state;
	}

	/**
	 * Only the key-up of Enter or D-pad centre is consumed and sent to onConfirm; its key-down and
	 * every other key go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_UP){
			if (listener != null) {
				listener.onConfirm();
			}
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		// The default handling runs first and cancels the dialog when it is cancelable; the
		// listener is told afterwards.
		super.onBackPressed();
		if (listener != null) {
			listener.onBack();
		}
	}
}
