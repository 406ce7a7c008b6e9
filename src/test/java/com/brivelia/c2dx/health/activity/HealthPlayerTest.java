/*
 * Starts the player from its two entry points, a channel's grid and a home card, and then drives
 * it with keys through Device. It checks which stream address plays against what Streams
 * registered, and covers list paging, full screen, loop modes, the menu, seeking, the waiting tip
 * and leaving with back. controller and player hold the screen under test and channel holds the
 * channel screen when one is opened; tearDown destroys both. press() follows each key with 300 ms
 * of the app's clock so posted work and animations run between keys. The video view's last address
 * and its engine are read from private fields by reflection.
 */
package com.brivelia.c2dx.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.Device;
import com.brivelia.c2dx.health.Streams;
import com.brivelia.c2dx.health.Tv;
import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.widget.RecommendView;
import com.brivelia.player.Media.VlcPlayer;
import com.brivelia.player.view.FadingBitmapDrawable;
import com.brivelia.player.view.SimpleWheelLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The player screen, started as a channel's grid or a home card starts it, and driven by keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class}, instrumentedPackages = "com.brivelia.c2dx.health")
public class HealthPlayerTest {

	// This is the stub server's base address and the prefix of every stream address checked here.
	private String base;
	// Only fromChannel sets this; tearDown destroys it after the player.
	private ActivityController<? extends Activity> channel;
	private ActivityController<HealthPlayer> controller;
	private HealthPlayer player;

	@Before
	public void setUp() throws Exception {
		base = Device.serve("stubs/catalog.json");
		Streams.register(base, "stubs/catalog.json");
		// Full screen is static, shared by the player screens of one process.
		HealthPlayer.isFullScreen = false;
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The video view is released before the activity ends, the same order the tests use
			// when they close a player themselves.
			player.videoView.release();
			controller.pause().stop().destroy();
		}
		if (channel != null) {
			channel.pause().stop().destroy();
		}
	}

	/** Opens the channel screen of Tai Chi and clicks the video at the position in its grid. */
	private void fromChannel(int position) throws Exception {
		channel = Device.start(new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
				.putExtra("cid", "1").putExtra("title", "Tai Chi"));
		final ChannelActivity screen = (ChannelActivity) channel.get();
		// Waits on the app's clock until the grid holds the clicked cell; position 2 needs three
		// items.
		Device.until(() -> screen.vodAdapter != null && screen.vodAdapter.getCount() > position);
		// Clicks with no view, using the position as the id, as the grid would for that cell.
		screen.vodsGrid.performItemClick(null, position, position);
		// Takes the intent that the channel screen started and starts the player from it, as the
		// host would.
		start(shadowOf(screen).getNextStartedActivity());
	}

	/** Clicks a home card of the program's first video. */
	private void fromHome(String uuid) throws Exception {
		// A plain activity hosts the card, since only the intent from its click matters.
		Activity home = Robolectric.setupActivity(Activity.class);
		VodItem item = new VodItem();
		item.uuid = uuid;
		RecommendView card = new RecommendView(home, null);
		card.setData(item);
		card.performClick();
		start(shadowOf(home).getNextStartedActivity());
	}

	private void start(Intent intent) throws Exception {
		controller = Device.start(intent);
		player = controller.get();
	}

	private void press(int... keys) {
		for (int key : keys) {
			Device.press(key);
			// 300 ms after every key, so each press sees the state the previous one left.
			Device.run(300);
		}
	}

	private void untilPlaying() {
		// Both have to hold: the engine reports playing, and the waiting window has been hidden.
		Device.until(() -> player.isPlaying() && !player.waitingView.isShown());
	}

	private String title() {
		return ((TextView) player.findViewById(R.id.vod_title)).getText().toString();
	}

	/** The address the video view was last given. */
	private String address() {
		// Reads the video view's private "uri" field.
		return ReflectionHelpers.getField(player.videoView, "uri");
	}

	private String stream(String name) {
		return base + "/stream/" + name + ".mp4";
	}

	@Test
	public void playsTheClickedVideoOfAChannelInTheClarityOfThePreferences() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("player_prefs", Context.MODE_PRIVATE).edit()
				.putInt("clarity", 3).commit();
		fromChannel(2);
		assertEquals("共14集", player.vodCountView.getText().toString());
		assertEquals(12, player.adapter.getCount());
		// Position 2 is the third row, and the adapter and the list both mark it.
		assertEquals(2, player.adapter.selectedIndex);
		assertEquals(2, player.vodListView.getSelectedItemPosition());
		assertEquals("Tai Chi lesson 3", title());
		assertTrue(player.waitingView.isShown());

		untilPlaying();
		// Clarity 3 is past the video's two addresses, so the last, definition 2, plays.
		assertEquals(stream("tc03-hd"), address());
		assertEquals(List.of(1, 2), player.getMenuItemList(4));
		assertEquals("单击大窗口可进入全屏！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playsTheFirstVideoOfTheProgramFromAHomeCard() throws Exception {
		fromHome("p1");
		untilPlaying();
		assertEquals("Tai Chi lesson 1", title());
		assertEquals("共14集", player.vodCountView.getText().toString());
		assertEquals(12, player.adapter.getCount());
		// With no clarity saved, the "-sd" address plays.
		assertEquals(stream("tc01-sd"), address());
	}

	@Test
	public void failuresToLoadAreToldByToasts() throws Exception {
		fromHome("p2");
		// Its first video has no play address.
		Device.until(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
		// The second's page never resolves: it reaches the decoder, which fails on it, and the list
		// goes on to the next row, the first, which fails again.
		int toasts = ShadowToast.shownToastCount();
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// Down then center picked row 1.
		assertEquals(1, player.currentIndex);
		// The still page is handed to the video view as base plus its /still/ path; Streams
		// registered it to fail 1 ms in.
		Device.untilInRealTime(() -> (base + "/still/tcx2-sd").equals(address()));
		// After that failure the index is back at 0, and a new toast has been shown.
		Device.until(() -> player.currentIndex == 0 && ShadowToast.shownToastCount() > toasts);
		// This player is closed before the next start, which overwrites controller and player;
		// tearDown handles only the last one.
		controller.pause().stop().destroy();
		player.videoView.release();

		// No program has this uuid, so the player is left without an adapter.
		fromHome("none");
		Device.until(() -> "获取数据失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(player.adapter);
		controller.pause().stop().destroy();
		player.videoView.release();

		// an answer that can't be read
		HttpServer unreadable = serveWithoutInfo();
		// The toast count before the start, so the wait below looks only for a toast from this
		// load.
		int told = ShadowToast.shownToastCount();
		fromHome("p1");
		Device.untilInRealTime(() -> ShadowToast.shownToastCount() > told);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		assertNull(player.adapter);
		unreadable.stop(0);
	}

	/** Points the app at a server whose answers hold a video but no "info", so they can't be read. */
	static HttpServer serveWithoutInfo() throws IOException {
		// Port 0 on the loopback address lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"data\":[{\"title\":\"No info\",\"uuid\":\"x\"}]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The property is left pointing here, so the caller restores base or stops the server when
		// done.
		System.setProperty("health.server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	@Test
	public void theListMovesPlaysOtherRowsAndLoadsTheNextPages() throws Exception {
		fromHome("p1");
		untilPlaying();
		// The pending message 4 is cleared so that the assert below proves the move posted it
		// again.
		player.handler.removeMessages(4);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, player.vodListView.getSelectedItemPosition());
		// Each move restarts the 5 s timer that hides the list in full screen.
		assertTrue(player.handler.hasMessages(4));
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		untilPlaying();
		assertEquals(1, player.currentIndex);
		assertEquals("Tai Chi lesson 2", title());
		assertEquals(stream("tc02-sd"), address());

		// Some of the twelve rows loaded show; going down pages the list, which loads the next page.
		// A next page that can't be read is told, and asked for again.
		assertFalse(player.topArrow.isShown());
		HttpServer unreadable = serveWithoutInfo();
		int told = ShadowToast.shownToastCount();
		// Twelve downs from row 1 reach the last loaded row, 11, and keep pressing past it, which
		// asks for page 2 from the unreadable server.
		for (int i = 0; i < 12; i++) {
			press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		Device.untilInRealTime(() -> ShadowToast.shownToastCount() > told);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		// The failed request has cleared isLoading, so a later request can be made.
		assertFalse(player.isLoading);
		unreadable.stop(0);
		// Points the app back at the stub server, so the next request for page 2 succeeds.
		System.setProperty("health.server", base);
		// up the list from its last row, a row past the top of the rows shown: it scrolls, and asks again
		for (int i = 0; i < 6; i++) {
			press(KeyEvent.KEYCODE_DPAD_UP);
		}
		// Page 2 adds two videos: 12 + 2 = 14.
		Device.until(() -> player.adapter.getCount() == 14);
		assertEquals(2, player.page);
		// The arrow shows now that the list has scrolled off its first rows.
		assertTrue(player.topArrow.isShown());
	}

	@Test
	public void fullScreenShowsTheListForFiveSecondsAndPausesOnEnter() throws Exception {
		fromHome("p1");
		untilPlaying();
		// Left moves from the list to the video, and center takes it full screen.
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(HealthPlayer.isFullScreen);
		assertEquals(1280, player.videoView.getWidth());
		assertTrue(player.listLayout.isShown());
		// The 5 s timer that started when the list was shown runs out.
		Device.run(5000);
		assertFalse(player.listLayout.isShown());

		// Center pauses in full screen, and a second center resumes.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(player.isPlaying());
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(player.isPlaying());

		press(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(player.listLayout.isShown());
		// The first back only hides the list, and the second leaves full screen.
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(player.listLayout.isShown());
		assertTrue(HealthPlayer.isFullScreen);
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(HealthPlayer.isFullScreen);
		int[] at = new int[2];
		player.videoView.getLocationInWindow(at);
		// The windowed size and place go into one string, so a failure shows all four numbers at
		// once.
		assertEquals("752x423 at 78,199", player.videoView.getWidth() + "x" + player.videoView.getHeight() + " at " + at[0] + "," + at[1]);

		// Enter on the playing row goes full screen too.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(HealthPlayer.isFullScreen);

		// A player started after this one is left in full screen starts windowed; its arrow stops fading.
		FadingBitmapDrawable arrow = (FadingBitmapDrawable) player.topArrow.getDrawable();
		// The player is destroyed while in full screen, so the static flag stays true until the
		// next player starts.
		controller.pause().stop().destroy();
		player.videoView.release();
		// The arrow's alpha is sampled after destroy; it staying the same over 500 ms shows the
		// fade was stopped.
		int alpha = arrow.getAlpha();
		Device.run(500);
		assertEquals(alpha, arrow.getAlpha());
		fromHome("p1");
		// The new player's start has reset the shared flag that this test left set.
		assertFalse(HealthPlayer.isFullScreen);
	}

	@Test
	public void theLoopButtonsPickWhatPlaysOnCompletionOrError() throws Exception {
		// This first video is 3 s long, so run(3000) below reaches its completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("yg1-sd")), new ShadowMediaPlayer.MediaInfo(3000, 500));
		// Registered for the second video, this replaces what Streams set for that address, with
		// an error 1000 ms in.
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 500);
		failing.scheduleErrorAtOffset(1000, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("yg2-sd")), failing);
		fromHome("p3");
		untilPlaying();
		// From the list to the video, then down to the loop buttons: single, with list to its right.
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		// The choice is saved in "health_pre", where the player reads it.
		assertTrue(player.getSharedPreferences("health_pre", 0).getBoolean("loop_single", false));
		Button single = player.findViewById(R.id.btn_loop_single);
		Button list = player.findViewById(R.id.btn_loop_list);
		assertEquals(Color.parseColor("#f8bb00"), single.getCurrentTextColor());
		assertEquals(Color.parseColor("#80f0f0f0"), list.getCurrentTextColor());
		// The engine before completion, compared by identity below.
		Object first = ReflectionHelpers.getField(player.videoView, "player");
		Device.run(3000);
		untilPlaying();
		// Single loop plays the same video again in a new engine: a different player object, with
		// the same index and address.
		assertNotSame(first, ReflectionHelpers.getField(player.videoView, "player"));
		assertEquals(0, player.currentIndex);
		assertEquals(stream("yg1-sd"), address());

		// Right moves from the single button to the list button, and center picks it.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(player.getSharedPreferences("health_pre", 0).getBoolean("loop_single", true));
		assertEquals(Color.parseColor("#f8bb00"), list.getCurrentTextColor());
		// The next video fails a second in, and the one after the last is the first.
		Device.until(() -> player.currentIndex == 1);
		Device.until(() -> player.currentIndex == 0);
		untilPlaying();
		// The hint came with the first video only.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void theMenuSetsRatioQualityDecoderAndVolume() throws Exception {
		fromHome("p1");
		untilPlaying();
		// Left to the video, center to full screen, then the menu replaces the list.
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU);
		assertFalse(player.listLayout.isShown());
		// The menu opens on the ratio, the third of its categories, which the wheel shows whole.
		SimpleWheelLayout wheel = Device.focus().getRootView().findViewById(R.id.menu_controller_wheel);
		TextView category = (TextView) wheel.getChildAt(2);
		assertEquals("画面比例", category.getText().toString());
		// The category is as tall as the wheel and the wheel's scroll sits at its top, so exactly
		// that child fills the view.
		assertEquals(wheel.getHeight(), category.getHeight());
		assertEquals(category.getTop(), wheel.getScrollY());
		// Its choice is full screen; two to the left is 4:3.
		assertEquals("全屏", ((TextView) Device.focus()).getText().toString());
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(960, player.videoView.getWidth());

		// The other quality goes on from where the first stopped, in the ratio picked.
		long played = player.getPosition();
		// Down to the quality row, right to the other quality, center to pick it.
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		untilPlaying();
		assertEquals(stream("tc01-hd"), address());
		// The message carries both positions, so a failure shows how far back playback went.
		assertTrue(player.getPosition() + " after " + played, player.getPosition() >= played);
		assertEquals(960, player.videoView.getWidth());

		// Two ups reach the decoder row, and right moves to the other choice.
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("软解", ((TextView) Device.focus()).getText().toString());
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// The engine becomes a VlcPlayer while the same address is kept.
		Device.until(() -> ReflectionHelpers.getField(player.videoView, "player") instanceof VlcPlayer && player.isPlaying());
		assertEquals(stream("tc01-hd"), address());

		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Up to the volume; the first right takes the bar, the next raises it.
		press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// In soft decoding a seek shows the waiting window until the engine has data there.
		press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		// As in leftAndRightInFullScreenSeek, the first right after the menu closes brings up
		// seeking and the next moves 10 s, so the position is at least 10000 ms.
		assertTrue(player.getPosition() >= 10000);
		assertFalse(player.waitingView.isShown());
	}

	@Test
	public void leftAndRightInFullScreenSeek() throws Exception {
		fromHome("p1");
		untilPlaying();
		press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		long shown = player.getPosition();
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFalse(player.listLayout.isShown());
		// Focus is in another window over the player, and the list is hidden.
		assertNotSame(player.getWindow().getDecorView().getRootView(), Device.focus().getRootView());
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		long position = player.getPosition();
		// Two rights seek 20 s; the 1 s margin covers the clock that runs during each 300 ms step.
		assertTrue(position + " after " + shown, position >= shown + 20000 && position < shown + 21000);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		position = player.getPosition();
		// One left takes it back 10 s, to between 10 and 11 s past the sample.
		assertTrue(position + " after " + shown, position >= shown + 10000 && position < shown + 11000);
	}

	@Test
	public void theWaitingTipShowsTheDefinitionAndTheRateEachSecond() throws Exception {
		// The decoder takes 10 s to prepare the first video, so the waiting window stays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("tc01-sd")), new ShadowMediaPlayer.MediaInfo(60000, 10000));
		fromHome("p1");
		assertTrue(player.waitingView.isShown());
		TextView tip = player.waitingView.findViewById(R.id.tip_text);
		// 25 KB every 50 ms: 500 KB a second.
		int bytes = 0;
		for (int i = 0; i < 60; i++) {
			// The total keeps growing, as a device's counter does; 60 steps of 50 ms make 3 s of
			// the app's clock.
			ShadowTrafficStats.setTotalRxBytes(bytes += 25 * 1024);
			Device.run(50);
		}
		// 25 KB every 50 ms is 20 × 25 = 500 KB in a second.
		assertEquals("标清     500 KB/S", tip.getText().toString());
		assertTrue(player.waitingView.isShown());
	}

	@Test
	public void backTwiceOutsideFullScreenLeaves() throws Exception {
		fromHome("p1");
		untilPlaying();
		press(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次返回键退出播放", ShadowToast.getTextOfLatestToast());
		// After 2.5 s the first back has expired: the next one shows the toast again, making 3
		// with the hint from playing, and the player stays.
		Device.run(2500);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(player.isFinishing());
		// Within the window, a second back finishes the player.
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		// Finishing also stops playback.
		assertFalse(player.isPlaying());
	}
}
