/*
 * Tests the channel screen against the stub catalog. openTaiChi reaches it the way a user does,
 * from the home screen's tile, and waits in real time for the first page of videos. The tests then
 * read the screen's package-visible fields to check its programs, the grid's layout and focus,
 * paging through further pages, the intent a cell starts, and a page that cannot be read.
 */
package com.brivelia.c2dx.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelia.c2dx.health.Device;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.Tv;
import com.brivelia.c2dx.health.model.VodItem;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class})
public class ChannelActivityTest {

	@Before
	public void setUp() throws Exception {
		Tv.outOfTouchMode();
		// Each test starts on the stub catalog, because one test later points the property at
		// another server.
		Device.serve("stubs/catalog.json");
	}

	/** The Tai Chi channel, opened from its tile on the home screen, with its first page shown. */
	static ChannelActivity openTaiChi() throws Exception {
		HomeActivity home = HomeActivityTest.launchLoaded();
		// Clicks the tile whose view id is 1, the channel that the first test expects as channelId
		// "1".
		home.channelLayout.findViewById(1).performClick();
		// Robolectric only records the intent, so the test builds the channel activity from it
		// itself.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, open).setup().windowFocusChanged(true).get();
		// The page loads on worker threads, so real time has to pass; the app's clock does not
		// help here.
		Device.untilInRealTime(() -> channel.vodAdapter != null && channel.vodAdapter.getCount() > 0);
		return channel;
	}

	static String text(ChannelActivity channel, int id) {
		return ((TextView) channel.findViewById(id)).getText().toString();
	}

	@Test
	public void programsApplyTheGridTakesFocusAndACellPlays() throws Exception {
		ChannelActivity channel = openTaiChi();
		assertEquals("1", channel.channelId);
		assertEquals(2, channel.adapter.getCount());
		assertEquals("Tai Chi Basics", text(channel, R.id.program_title));
		assertEquals("Fourteen short lessons, one form at a time.", text(channel, R.id.program_content));
		// 14 is the count over all pages, while page 1 loads only 12.
		assertEquals("共14个视频", text(channel, R.id.channel_vod_num));
		// page 1, in 3×2 cells
		assertEquals(12, channel.vodAdapter.getCount());
		// Six cells show, positions 0 to 5.
		assertEquals(5, channel.vodsGrid.getLastVisiblePosition());
		View cell = channel.vodsGrid.getChildAt(0);
		// Three columns share the width less two gaps: a 900 px grid with 30 px spacing gives (900
		// - 60) / 3 = 280 per cell.
		assertEquals((channel.vodsGrid.getWidth() - 2 * channel.vodsGrid.getHorizontalSpacing()) / 3, cell.getWidth());
		// Two rows share the height less one gap.
		assertEquals((channel.vodsGrid.getHeight() - channel.vodsGrid.getVerticalSpacing()) / 2, cell.getHeight());
		assertEquals(cell.getTop(), channel.vodsGrid.getChildAt(2).getTop());
		assertTrue(channel.vodsGrid.getChildAt(3).getTop() > cell.getTop());

		// down in the list: the next program, its videos 300 ms later
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("Tai Chi Extras", text(channel, R.id.program_title));
		Device.run(300);
		// The count drops to 2 only when the second program's page has arrived, which takes real
		// time after the clock's delay.
		Device.untilInRealTime(() -> channel.vodAdapter.getCount() == 2);
		assertEquals("共2个视频", text(channel, R.id.channel_vod_num));
		Device.press(KeyEvent.KEYCODE_DPAD_UP);
		Device.run(300);
		Device.untilInRealTime(() -> channel.vodAdapter.getCount() == 12);

		// right enters the grid once the page is shown
		Device.run(200);
		Device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Focus goes to the grid itself, not to a cell; the cell is tracked as the selected
		// position.
		assertSame(channel.vodsGrid, Device.focus());

		// the focus border follows the selected cell
		Device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		Device.run(500);
		assertEquals(1, channel.vodsGrid.getSelectedItemPosition());
		assertTrue(channel.focusHelper.isShowing());
		int[] at = new int[2];
		channel.vodsGrid.getSelectedView().getLocationInWindow(at);
		View border = channel.focusHelper.getFocusView();
		View inner = ((ViewGroup) border).getChildAt(0);
		// The border's inner child has to sit on the selected cell's window position; the float
		// sum is truncated to compare with the int location.
		assertEquals(at[0], (int) (border.getX() + inner.getX()));
		assertEquals(at[1], (int) (border.getY() + inner.getY()));

		// Enter plays the cell with the loaded list
		Device.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HealthPlayer.class.getName(), play.getComponent().getClassName());
		// The default is true, so false proves that the extra was set.
		assertFalse(play.getBooleanExtra("fromHome", true));
		assertEquals("p1", play.getStringExtra("uuid"));
		// Index 1 is the second cell on page 1, and count is the total of 14, not the 12 sent in
		// the list.
		assertEquals(1, play.getIntExtra("index", -1));
		assertEquals(1, play.getIntExtra("page", -1));
		assertEquals(14, play.getIntExtra("count", -1));
		ArrayList<?> list = (ArrayList<?>) play.getSerializableExtra("list");
		assertEquals(12, list.size());
		assertEquals("Tai Chi lesson 2", ((VodItem) list.get(1)).title);
	}

	@Test
	public void downOnTheLastRowPagesTheGridAndLoadsPagesUntilAllAreLoaded() throws Exception {
		ChannelActivity channel = openTaiChi();
		Device.run(200);
		Device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		// Right enters the grid at cell 0, and down moves one row of three, to 3.
		assertEquals(3, channel.vodsGrid.getSelectedItemPosition());
		// down on the last visible row scrolls a page; its end, near the end of page 1, loads page 2
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Device.run(1000);
		// The first visible position moves from 0 to 6, a page of two rows of three.
		assertEquals(6, channel.vodsGrid.getFirstVisiblePosition());
		Device.untilInRealTime(() -> channel.loaded);
		// Page 2 brings the last two lessons: 12 + 2 = 14.
		assertEquals(2, channel.pageNum);
		assertEquals(14, channel.vodAdapter.getCount());
		for (int i = 0; i < 14; i++) {
			assertEquals("Tai Chi lesson " + (i + 1), ((VodItem) channel.vodItems.get(i)).title);
		}
		// the rest is a row more: down scrolls by it to lesson 14, and no page is asked for again
		Device.run(300);
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Device.run(1000);
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Device.run(1000);
		// The extra row holds positions 12 and 13; pageNum still being 2 shows that no third page
		// was asked for.
		assertEquals(13, channel.vodsGrid.getLastVisiblePosition());
		assertEquals(12, channel.vodsGrid.getSelectedItemPosition());
		assertEquals(2, channel.pageNum);
	}

	@Test
	public void aPageThatCannotBeReadHidesTheLoadingWindow() throws Exception {
		ChannelActivity channel = openTaiChi();
		// serveWithoutInfo repoints the app's server property, so the next program's page comes
		// from this server.
		HttpServer unreadable = HealthPlayerTest.serveWithoutInfo();
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Device.run(300);
		Device.untilInRealTime(() -> !channel.waitingWindow.isShown());
		// After the failed read the grid holds no cells.
		assertEquals(0, channel.vodAdapter.getCount());
		unreadable.stop(0);
	}
}
