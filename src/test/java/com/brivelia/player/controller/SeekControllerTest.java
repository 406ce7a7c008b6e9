/*
 * Shows a SeekController inside a PopupController over a VideoView and checks its labels, its seek
 * bar and the seeks that D-pad keys send to the MenuSource. The source always reports a position
 * of 95000 ms and records every seekTo argument. Because of that, the assertions show that the
 * controller steps from its own last target and not from the source's position.
 */
package com.brivelia.player.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.brivelia.player.Media.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekControllerTest {

	private VideoView videoView;

	@After
	public void tearDown() {
		videoView.release();
	}

	@Test
	public void showsPositionAndDurationAndSeeksByStep() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		videoView = new VideoView(activity);
		// Attaches the video view to the activity's window before the controller is given it.
		activity.setContentView(videoView);
		final List<Integer> seeks = new ArrayList<Integer>();
		VideoMenuPanelTest.Source source = new VideoMenuPanelTest.Source() {
			@Override
			public long getPosition() { return 95000; }
			@Override
			public long getDuration() { return 600000; }
			@Override
			public boolean seekTo(int position) {
				seeks.add(position);
				return true;
			}
		};
		PopupController controller = new PopupController(activity) {};
		controller.setVideoView(videoView);
		SeekController seek = new SeekController(activity, source);
		controller.addMenu("seekController", seek);
		controller.showMenu("seekController");
		// Lets the work that showMenu posted run before the views are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("film", seek.nameView.getText().toString());
		// 95000 ms is 1 min 35 s and 600000 ms is 10 min, written as hours:minutes:seconds.
		assertEquals("00:01:35 / 00:10:00", seek.timeView.getText().toString());
		// The bar's progress is the position in milliseconds.
		assertEquals(95000, seek.seekBar.getProgress());

		// The keys go straight to the controller's view and skip the window's input stages.
		seek.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		seek.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		seek.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// Steps of 10000 ms: 95000 + 10000, then back twice. getPosition still returns 95000, so
		// each step starts from the previous target.
		assertEquals(List.of(105000, 95000, 85000), seeks);
		// The label follows the last target, 85000 ms.
		assertEquals("00:01:25 / 00:10:00", seek.timeView.getText().toString());
	}
}
