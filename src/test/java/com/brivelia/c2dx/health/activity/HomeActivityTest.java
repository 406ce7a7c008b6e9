/*
 * Robolectric tests drive HomeActivity the way a TV user would. launch() resolves the manifest's
 * launcher entry and starts it with window focus. launchLoaded() then waits in real time until
 * channel tiles exist, and each test presses D-pad and back keys through Device. The tests check
 * focus, scale, tile positions, toasts, started intents and stats log lines. setUp serves the stub
 * catalog before every test, so each test starts from the same data unless it serves its own
 * catalog file, and toast counts add up across launches within a test.
 */
package com.brivelia.c2dx.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;

import com.brivelia.c2dx.health.Device;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.Tv;
import com.brivelia.c2dx.health.model.ChannelEntry;
import com.brivelia.c2dx.health.widget.RecommendView;
import com.brivelia.dev.common.bgtask.BackupService;
import com.brivelia.dev.common.util.DensityUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class})
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before any launch so the activities started later come up out of touch mode and key
		// presses move focus.
		Tv.outOfTouchMode();
		Device.serve("stubs/catalog.json");
	}

	/** The manifest's launcher activity, started as the launcher starts it. */
	static HomeActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) takes the first match, and the assertion below fails the test if the manifest's
		// launcher is anything other than HomeActivity.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
		// setup() runs create, start and resume, and windowFocusChanged(true) then gives the
		// window focus so a view can hold focus as it does on a device.
		return Robolectric.buildActivity(HomeActivity.class, launch).setup().windowFocusChanged(true).get();
	}

	static HomeActivity launchLoaded() throws InterruptedException {
		HomeActivity home = launch();
		// Loading does not finish inside the launch, so this polls in real time; the tests take a
		// non-empty channel layout as the sign that the row and tiles are built.
		Device.untilInRealTime(() -> home.channelLayout.getChildCount() > 0);
		return home;
	}

	@Test
	public void startBuildsTheRowAndTheTilesWithTheFirstCardFocused() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		HomeActivity home = launchLoaded();
		assertEquals(5, home.recommendLayout.getChildCount());
		assertEquals(8, home.channelLayout.getChildCount());
		// Cards and tiles are found by ids counting from 1 in their order, so id 1 is the first
		// card or the first tile.
		RecommendView first = home.recommendLayout.findViewById(1);
		assertEquals("Tai Chi lesson 1", first.getData().title);
		assertSame(first, Device.focus());
		// 8 tiles: 6 on top, 2 below from the left edge
		View tile1 = home.channelLayout.findViewById(1);
		assertEquals(tile1.getTop(), home.channelLayout.findViewById(6).getTop());
		assertTrue(home.channelLayout.findViewById(7).getTop() > tile1.getTop());
		assertEquals(tile1.getLeft(), home.channelLayout.findViewById(7).getLeft());
	}

	@Test
	public void homeDataRules() throws Exception {
		// 13 channels: half rounded up, 7, on top
		StringBuilder items = new StringBuilder();
		for (int i = 1; i <= 13; i++) {
			// Builds C1 to C13 with cids 1 to 13, with a comma before every item but the first, so
			// the items array stays valid JSON.
			items.append(i > 1 ? "," : "").append("{\"title\":\"C").append(i).append("\",\"cid\":\"").append(i).append("\"}");
		}
		// One block entry gives one card; catalog() writes this JSON to a temporary file whose
		// path is served instead of the stub.
		Device.serve(catalog("{\"home\":{\"code\":30630001,\"data\":{\"items\":[" + items + "],\"block\":[{\"title\":\"V\",\"uuid\":\"p1\"}]}}}"));
		HomeActivity home = launchLoaded();
		assertEquals(13, home.channelLayout.getChildCount());
		View tile1 = home.channelLayout.findViewById(1);
		// Tile 7 shares tile 1's top, so it ends the first line, and tile 8 opens the second line
		// under tile 1.
		assertEquals(tile1.getTop(), home.channelLayout.findViewById(7).getTop());
		assertTrue(home.channelLayout.findViewById(8).getTop() > tile1.getTop());
		assertEquals(tile1.getLeft(), home.channelLayout.findViewById(8).getLeft());

		// an answer whose code is not 30630001
		Device.serve(catalog("{\"home\":{\"code\":30630002,\"data\":{\"items\":[],\"block\":[]}}}"));
		// launchLoaded is not used because a refused answer builds no tiles, so the first toast of
		// this test is the signal to check instead.
		HomeActivity refused = launch();
		Device.untilInRealTime(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, refused.recommendLayout.getChildCount());

		// a server that fails every time: three tries, then the same toast
		AtomicInteger tries = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port, which is read back from getAddress()
		// for the property.
		HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		down.createContext("/", exchange -> {
			tries.incrementAndGet();
			// A 503 with length -1 sends no body, so every request this server gets fails.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		// The launch below is expected to fetch from the URL in this property, so it hits the
		// failing server.
		System.setProperty("health.server", "http://127.0.0.1:" + down.getAddress().getPort());
		launch();
		// The count is 2 because the refused answer already showed one toast in this test.
		Device.untilInRealTime(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		// Exactly three requests reach the server before the toast appears, and no more.
		assertEquals(3, tries.get());
		down.stop(0);
	}

	// Writes the JSON as UTF-8 to a temporary file that is deleted when the JVM exits, and returns
	// the path for Device.serve.
	private static String catalog(String json) throws Exception {
		File file = File.createTempFile("catalog", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void leftAndRightMoveAlongTheRowAndFocusScales() throws Exception {
		HomeActivity home = launchLoaded();
		for (int i = 0; i < 3; i++) {
			Device.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		// Gives 1000 ms so the scrolling and the scale changes that follow focus have time to
		// finish before the checks.
		Device.run(1000);
		View fourth = home.recommendLayout.findViewById(4);
		assertSame(fourth, Device.focus());
		// Three presses right from card 1 land on card 4, which is far enough along that the row
		// has scrolled.
		assertTrue(home.scrollView.getScrollX() > 0);
		assertEquals(1.1f, fourth.getScaleX(), 0.001f);
		assertEquals(1f, home.recommendLayout.findViewById(1).getScaleX(), 0.001f);
		// the focused card opens its text to the label, hits and duration
		assertEquals(DensityUtils.dpToPx(home, 110), fourth.findViewById(R.id.layout_text).getHeight());
		assertEquals(DensityUtils.dpToPx(home, 55), home.recommendLayout.findViewById(1).findViewById(R.id.layout_text).getHeight());
		for (int i = 0; i < 3; i++) {
			Device.press(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		Device.run(1000);
		assertSame(home.recommendLayout.findViewById(1), Device.focus());
		// Back on card 1, the scroll returns exactly to 0.
		assertEquals(0, home.scrollView.getScrollX());

		// a tile: it scales, the channel area enlarges and the row shrinks
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		Device.run(1000);
		View tile = Device.focus();
		assertTrue(tile.getTag() instanceof ChannelEntry);
		assertEquals(1.1f, tile.getScaleX(), 0.001f);
		// Tile at 1.1, channel area at 1.2, and the row at 1/1.1, about 0.909; pressing up
		// restores all three to 1.
		assertEquals(1.2f, home.channelLayout.getScaleX(), 0.001f);
		assertEquals(1 / 1.1f, home.recommendLayout.getScaleX(), 0.001f);
		Device.press(KeyEvent.KEYCODE_DPAD_UP);
		Device.run(1000);
		assertEquals(1f, tile.getScaleX(), 0.001f);
		assertEquals(1f, home.channelLayout.getScaleX(), 0.001f);
		assertEquals(1f, home.recommendLayout.getScaleX(), 0.001f);
	}

	@Test
	public void launchImageHidesAfterTwoAndAHalfSecondsAndBackTwiceLeaves() throws Exception {
		HomeActivity home = launchLoaded();
		assertEquals(View.VISIBLE, home.launchImage.getVisibility());
		Device.run(2500);
		assertEquals(View.GONE, home.launchImage.getVisibility());

		String exit = home.getString(R.string.exit_app);
		// The first back press only shows the exit toast and leaves the activity running.
		Device.press(KeyEvent.KEYCODE_BACK);
		assertEquals(exit, ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// the second press comes too late: a toast again
		Device.run(2500);
		Device.press(KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
		// This press follows at once, so the pair counts as a double press and the activity
		// finishes.
		Device.press(KeyEvent.KEYCODE_BACK);
		assertTrue(home.isFinishing());
		// Leaving also stops BackupService, which shows up as the next stopped-service intent.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(BackupService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void aCardOpensThePlayerAndATileTheChannel() throws Exception {
		HomeActivity home = launchLoaded();
		Application app = RuntimeEnvironment.getApplication();
		// The first card holds focus at start, so the center key opens it.
		RecommendView card = (RecommendView) Device.focus();
		Device.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(HealthPlayer.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("fromHome", false));
		assertEquals(card.getData().uuid, play.getStringExtra("uuid"));
		assertTrue(play.getExtras().containsKey("vid"));
		// The click is checked through the StatsReporter log, and the card index counts from 1.
		assertTrue(logged("\"type\":\"recommend\",\"title\":\"Tai Chi lesson 1\",\"index\":1"));

		// Down moves focus from the card to a tile, and the tile's tag supplies the expected cid
		// and title.
		Device.press(KeyEvent.KEYCODE_DPAD_DOWN);
		ChannelEntry channel = (ChannelEntry) Device.focus().getTag();
		Device.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(channel.cid, open.getStringExtra("cid"));
		assertEquals(channel.title, open.getStringExtra("title"));
		assertTrue(logged("\"type\":\"menu\",\"title\":\"" + channel.title + "\""));
	}

	// Scans StatsReporter log messages for one that starts with the home action prefix and
	// contains the given fragment; the match is by substring, so the fields must appear in exactly
	// this order.
	static boolean logged(String event) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
			if (item.msg.startsWith("health_action_home ") && item.msg.contains(event)) {
				return true;
			}
		}
		return false;
	}
}
