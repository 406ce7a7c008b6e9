/*
 * Shows a VideoMenuPanel inside a PopupController and drives it with key events through the
 * popup's window. It checks which category the wheel selects, which choice holds focus, what is
 * written back to the MenuSource and how the volume slider sets the music stream. Source keeps
 * MenuItem objects by type and logs each setMenuItem call. Its getMenuItemName supplies the
 * "choice N" labels that the focus checks read. setUp shows the panel, idles and gives the popup's
 * window focus, in that order, before any key is sent. idle always moves the clock forward, so the
 * panel's hide timeout runs along with the test.
 */
package com.brivelia.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivelia.player.Media.VideoView;
import com.brivelia.player.PlayerIds;
import com.brivelia.player.data.MenuSource;
import com.brivelia.player.model.MenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoMenuPanelTest {

	/** Menu data as the player screen keeps it: a MenuItem a type, its value the current choice. */
	static class Source implements MenuSource {
		/**
		 * Keyed by MenuItem type. SparseArray gives null for a type that was not passed to the
		 * constructor, so the getters below would throw on it.
		 */
		final SparseArray<MenuItem> items = new SparseArray<MenuItem>();
		/**
		 * Every setMenuItem call in order, written as "type=value", e.g. "1=102".
		 */
		final List<String> set = new ArrayList<String>();

		Source(MenuItem... menuItems) {
			for (MenuItem item : menuItems) items.put(item.getType(), item);
		}

		public SparseArray getMenuItems() { return items; }
		public Object getMenuItem(int type) { return items.get(type).getValue(); }
		public void setMenuItem(int type, Object object) {
			set.add(type + "=" + object);
			items.get(type).setValue(object);
		}
		/**
		 * The label shown for each choice; focusedChoice reads these back.
		 */
		public String getMenuItemName(int type, Object object) { return "choice " + object; }
		public ArrayList getMenuItemList(int type) { return items.get(type).getOptions(); }
		/**
		 * Fixed answers for what the panel may read; SeekControllerTest overrides position,
		 * duration and seekTo.
		 */
		public int getQuality() { return 0; }
		public void pause() {}
		public void start() {}
		public boolean isPlaying() { return true; }
		public long getPosition() { return 0; }
		public long getDuration() { return 0; }
		public boolean seekTo(int position) { return true; }
		public String getUrlTitle() { return "title"; }
		public CharSequence getFilmName() { return "film"; }
		public int getNetSpeed() { return 0; }
	}

	private Activity activity;
	private VideoView videoView;
	private PopupController controller;
	private VideoMenuPanel panel;
	private Source source;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		videoView = new VideoView(activity);
		activity.setContentView(videoView);
		// Types 0, 1, 2 and 4. Type 1 offers 102, 100, 101 with 100 current, type 2 offers 2, 3,
		// 0, 1 with 2 current, and types 0 and 4 have no option list.
		source = new Source(
				new MenuItem(0, android.R.string.ok, android.R.drawable.ic_lock_silent_mode_off, null, 0),
				new MenuItem(1, android.R.string.copy, android.R.drawable.ic_media_play, list(102, 100, 101), 100),
				new MenuItem(2, android.R.string.cut, android.R.drawable.ic_menu_crop, list(2, 3, 0, 1), 2),
				new MenuItem(4, android.R.string.paste, android.R.drawable.ic_menu_view, null, 1));
		controller = new PopupController(activity) {};
		controller.setVideoView(videoView);
		panel = new VideoMenuPanel(activity, source);
		controller.addMenu("MenuController", panel);
		controller.showMenu("MenuController");
		// The popup's window must exist before its ViewRootImpl can be given focus below.
		idle();
		// The window manager gives a focusable popup's window the focus.
		panel.getView().getViewRootImpl().windowFocusChanged(true);
		idle();
	}

	@After
	public void tearDown() {
		videoView.release();
	}

	/**
	 * Returns a mutable ArrayList, since the list from List.of cannot be changed.
	 */
	private static ArrayList list(Integer... values) {
		return new ArrayList<Integer>(List.of(values));
	}

	private void idle() {
		// Uses idleFor rather than idle, so the clock moves 10 ms each time and every press spends
		// 20 ms of the hide timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** A key press on the popup's window, as the window's input stages deliver it. */
	private void press(int keyCode) {
		View root = panel.getView().getRootView();
		// ViewRootImpl.dispatchInputEvent queues the event on the window's handler, so the idle
		// after each half is what delivers it. Going through the input stages also lets D-pad keys
		// move focus.
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private String wheelText() {
		// The label of the wheel entry at the panel's selectedIndex, i.e. the selected category.
		return ((TextView) panel.wheel.getChildAt(panel.selectedIndex)).getText().toString();
	}

	private String focusedChoice() {
		View focused = panel.container.findFocus();
		// A focused view that is not a TextView gives its toString, and no focus gives "null", so
		// a failed assertion shows what held focus instead.
		return focused instanceof TextView ? ((TextView) focused).getText().toString() : String.valueOf(focused);
	}

	@Test
	public void theWheelAndChoicesFollowTheKeys() {
		assertTrue(controller.popup.isShowing());
		// There are four items but three wheel entries; the checks below reach types 0, 1 and 2
		// only.
		assertEquals(3, panel.wheel.getChildCount());
		assertEquals(activity.getString(android.R.string.copy), wheelText());
		// Focus starts on type 1's current choice, 100.
		assertEquals("choice 100", focusedChoice());

		// Right moves along type 1's list 102, 100, 101, from 100 to 101; the two lefts that
		// follow go back to 102.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("choice 101", focusedChoice());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("choice 102", focusedChoice());
		// Enter stores the focused choice, which is logged as "1=102".
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(List.of("1=102"), source.set);

		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(activity.getString(android.R.string.cut), wheelText());
		// Moving the wheel puts focus on the new category's current choice.
		assertEquals("choice 2", focusedChoice());
		press(KeyEvent.KEYCODE_ENTER);
		// Enter on the choice that is already current adds nothing to set.
		assertEquals(List.of("1=102"), source.set);

		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_DPAD_UP);
		// Two presses of Up from cut go past copy to ok, so the wheel orders the types 0, 1, 2.
		assertEquals(activity.getString(android.R.string.ok), wheelText());
		// While type 0 is selected, the test expects a SeekBar with this id in the container.
		SeekBar volume = (SeekBar) panel.container.findViewById(PlayerIds.volume_seek);
		volume.setProgress(3);
		// The test expects progress 3 to set STREAM_MUSIC to 3, so the bar's scale is the stream's
		// volume index.
		assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void hidesAfterTenSecondsWithoutInput() {
		// At 9 s plus the setUp idles the popup is still open, and the key press restarts the
		// timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		// About 18 s after showing, but only 9 s after the key, so the popup stays open.
		assertTrue(controller.popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Ten seconds after the key the popup hides and the panel is no longer shown.
		assertFalse(controller.popup.isShowing());
		assertFalse(panel.isShown());
	}
}
