/*
 * Drives a VideoView through its listeners under Robolectric and checks the exact order of
 * prepared, info, error and completion events, both for a stream registered with ShadowMediaPlayer
 * and for the VlcPlayer path chosen by decode type 101. setUp wires every listener to record,
 * which appends to one shared list, so each test compares the whole list. run advances simulated
 * time in small steps so that work on the view's handler looper and on the main looper
 * interleaves. Each test sets the address, then calls surfaceReady, then run, in that order.
 */
package com.brivelia.player.Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.videolan.libvlc.LibVLC;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

	/**
	 * Each test compares this list whole, so an unexpected, missing or duplicate event fails the
	 * assertion.
	 */
	private final List<String> events = new ArrayList<String>();
	private VideoView view;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		view = new VideoView(activity);
		view.setOnPreparedListener(new PreparedListener() {
			public void onPrepared(PlayerInterface p) {
				record("prepared");
				// No test calls start before its first isPlaying check, so the playing assertions
				// depend on this call.
				p.start();
			}
		});
		view.setOnInfoListener(new InfoListener() {
			public boolean onInfo(PlayerInterface p, int info, int extra, Bundle bundle) {
				record("info " + info);
				return true;
			}
		});
		view.setOnErrorListener(new ErrorListener() {
			public boolean onError(PlayerInterface p, int what, int extra) {
				record("error " + what + " " + extra);
				return true;
			}
		});
		view.setOnCompletionListener(new CompletionListener() {
			public void onCompletion(PlayerInterface p) {
				record("completion");
			}
		});
	}

	/**
	 * JUnit runs this after every test, even one that fails.
	 */
	@After
	public void tearDown() {
		view.release();
	}

	/** Listeners change views, so every event must come on the main thread. */
	private void record(String event) {
		// The thread is checked here rather than in the assertions, so a callback on the wrong
		// thread shows up as a different string in events, e.g. "prepared off the main thread".
		events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
	}

	/** Lets the clock run in steps, the player thread and the main looper working through each. */
	private void run(long ms) {
		// The time goes in 50 ms steps: run(600) makes 12 steps. A length that is not a multiple
		// of 50 rounds up, so run(120) advances 150 ms.
		for (long t = 0; t < ms; t += 50) {
			// Moves the main looper's clock forward 50 ms and runs the main tasks that fall due
			// within it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Then lets the view's handler looper run what is pending, including work the main
			// looper posted during this step.
			shadowOf(view.handler.getLooper()).idle();
			// A second main pass delivers what the handler looper just posted back, so its
			// callbacks land within the same step.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The surface comes once the address is set, as when a layout's surface is created. */
	private void surfaceReady() {
		// Drains the handler looper first, so the work queued by setVideoPath has run before the
		// surface is reported as created.
		shadowOf(view.handler.getLooper()).idle();
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes holder callbacks during
		// surfaceCreated cannot break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	@Test
	public void playsPausesSeeksAndCompletesOnTheSystemPlayer() {
		String url = "http://127.0.0.1/stream/a.mp4";
		// MediaInfo(60000, 200) registers a 60 s media that takes 200 ms to prepare; run(600)
		// below covers the prepare delay with room to spare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 200));
		view.setDecodeType(100);
		view.setVideoPath(url, null);
		surfaceReady();
		run(600);
		// Only prepared has arrived so far: no info, error or completion during the first 600 ms.
		assertEquals(List.of("prepared"), events);
		assertTrue(view.isPlaying());
		assertEquals(60000, view.getDuration());
		playsPausesResumesAndSeeks();
		// After the pause, resume and seek, the test expects exactly info 701 and then info 702 to
		// have been added.
		assertEquals(List.of("prepared", "info 701", "info 702"), events);

		// The position is at least 30000 after the seek. 31000 ms more passes the 60000 ms
		// duration, so completion must be the last event.
		run(31000);
		assertEquals("completion", events.get(events.size() - 1));
	}

	/** Position runs while playing; pause and start; a seek moves the position. */
	private void playsPausesResumesAndSeeks() {
		run(1000);
		assertTrue(view.getPosition() >= 900);

		view.pause();
		run(100);
		assertFalse(view.isPlaying());
		view.start();
		run(100);
		assertTrue(view.isPlaying());

		view.seekTo(30000);
		run(100);
		assertTrue(view.getPosition() >= 30000);
	}

	@Test
	public void anErrorReachesTheErrorListener() {
		String url = "http://127.0.0.1/stream/broken.mp4";
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 200);
		// The error fires 1000 ms into playback with what 1 and extra -1004, which record turns
		// into "error 1 -1004".
		info.scheduleErrorAtOffset(1000, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		// No setDecodeType here, so the test depends on the view's default path reaching the
		// ShadowMediaPlayer media info registered above.
		view.setVideoPath(url, null);
		surfaceReady();
		// About 200 ms of preparing plus 1000 ms of playback puts the error near 1200 ms, inside
		// the 2000 ms run.
		run(2000);
		assertEquals(List.of("prepared", "error 1 -1004"), events);
	}

	@Test
	public void decodeType101PlaysThroughVlcPlayer() {
		view.setDecodeType(101);
		view.setVideoPath("rtsp://127.0.0.1/stream/a", null);
		surfaceReady();
		run(600);
		// On this path the test expects 702 without a preceding 701.
		assertEquals(List.of("prepared", "info 702"), events);
		// view.player is read directly, which the shared package allows.
		assertTrue(view.player instanceof VlcPlayer);
		assertTrue(view.isPlaying());
		playsPausesResumesAndSeeks();

		// released before the engine has loaded the next address: nothing plays when the load ends
		view.setVideoPath("rtsp://127.0.0.1/stream/b", null);
		// A single idle, so releasePlayer comes after the new address is handed over but before
		// anything posted later has run.
		shadowOf(view.handler.getLooper()).idle();
		// The engine is read before releasePlayer, so the assertion checks the instance that was
		// in use.
		LibVLC engine = LibVLC.getInstance();
		view.releasePlayer();
		// Both loopers are idled after the release, so any load completion posted back has run
		// before the assertion.
		shadowOf(view.handler.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(engine.isPlaying());
	}
}
