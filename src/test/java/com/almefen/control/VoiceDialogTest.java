/*
 * Drives one VoiceDialog through its states inside a Robolectric activity and checks the text,
 * color and visibility each state sets. It also checks how a level scales the level image, and
 * that the center key and back reach the listener in that order before the dialog closes.
 */
package com.almefen.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.dev.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceDialogTest {

	@Test
	public void showsLevelsStatesAndAnswersKeys() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		VoiceDialog dialog = new VoiceDialog(activity);
		// Calls are recorded in order, so the last assert checks both which callbacks fired and
		// their sequence; the list is final so the anonymous listener can capture it.
		final List<String> calls = new ArrayList<String>();
		dialog.setDialogListener(new DialogListener() {
			public void onConfirm() { calls.add("confirm"); }
			public void onBack() { calls.add("back"); }
		});
		dialog.show();
		TextView state = (TextView) dialog.findViewById(R.id.state_text);
		ImageView level = (ImageView) dialog.findViewById(R.id.voice_level);

		dialog.updateState(VoiceMode.MODE_RECORDINGINIT);
		assertEquals(activity.getString(R.string.voice_recording_init), state.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.global_record), state.getCurrentTextColor());
		assertEquals(View.GONE, level.getVisibility());

		dialog.updateState(VoiceMode.MODE_RECORDING);
		assertEquals(View.VISIBLE, level.getVisibility());
		dialog.setLevel(25);
		// Runs whatever setLevel posted to the main looper, so the scale is read only after that
		// work has run.
		shadowOf(Looper.getMainLooper()).idle();
		// The expected scales pin the mapping from level to scale at two points: level 25 gives
		// 0.8 on X and level 95 gives 2.0 on Y.
		assertEquals(0.8f, level.getScaleX(), 0.001f);
		dialog.setLevel(95);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2.0f, level.getScaleY(), 0.001f);

		dialog.updateState(VoiceMode.MODE_RECOGNISING);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rotate_animation).getVisibility());
		// The message set while recognising is the text the finish state shows, in the global text
		// color rather than the record color checked earlier.
		dialog.setStateMessage("打开健康");
		dialog.updateState(VoiceMode.MODE_FINISHL);
		assertEquals("打开健康", state.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.global_text), state.getCurrentTextColor());
		dialog.updateState(VoiceMode.NETWORK_ERROR);
		assertEquals(activity.getString(R.string.voice_no_network), state.getText().toString());

		// Only a key up is sent here, and the final assert expects it to reach onConfirm before
		// back reaches onBack.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		dialog.onBackPressed();
		assertEquals(List.of("confirm", "back"), calls);
		assertTrue(!dialog.isShowing());
	}
}
