/*
 * Robolectric tests of how the home and channel screens choose their window background. They cover
 * wallpaper_1 while loading or after a failed load, the loaded bitmap shared through
 * HomeActivity.sharedWallpaper with later screens, and a solid colour when no network is active.
 * ImageLoader and sharedWallpaper are both static, so setUp destroys the loader and clears the
 * wallpaper before each test, and tearDown clears the wallpaper again.
 */
package com.brivelia.c2dx.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import com.brivelia.c2dx.health.Device;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.Tv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class})
public class WallpaperActivityTest {
	// Base URL returned by Device.serve, which the custom downloader uses to fetch a served image.
	private String base;

	@Before
	public void setUp() throws Exception {
		Tv.outOfTouchMode();
		base = Device.serve("stubs/catalog.json");
		// ImageLoader is a singleton that keeps its first configuration, so destroying it lets
		// each test, or HomeActivity, install a fresh one.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		HomeActivity.sharedWallpaper = null;
	}

	@After
	public void tearDown() {
		HomeActivity.sharedWallpaper = null;
	}

	// The decor view's background is where these screens put the wallpaper.
	static Drawable wallpaper(WallpaperActivity activity) {
		return activity.getWindow().getDecorView().getBackground();
	}

	@Test
	public void withANetworkTheLoaderIsSetUpAndTheWallpaperLoaded() throws Exception {
		// wallpaper_1 while it loads (its server is out of reach here)
		HomeActivity home = HomeActivityTest.launch();
		assertTrue(ImageLoader.getInstance().isInited());
		// getCreatedFromResId tells which resource the drawable was built from, here the loading
		// wallpaper.
		assertEquals(R.drawable.wallpaper_1, shadowOf(wallpaper(home)).getCreatedFromResId());
		assertNull(HomeActivity.sharedWallpaper);
	}

	@Test
	public void aFailedLoadKeepsWallpaper1ALoadedOneIsSharedAndNoNetworkGivesTheSolidColour() throws Exception {
		// a network that fails (once the test lets it answer), then reaches the wallpaper's server
		// (here the stand-in's image)
		CountDownLatch answer = new CountDownLatch(1);
		AtomicBoolean reachable = new AtomicBoolean();
		// Initialising the loader before the launch makes HomeActivity use this downloader for the
		// wallpaper request.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication())
				.imageDownloader(new BaseImageDownloader(RuntimeEnvironment.getApplication()) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						if (!reachable.get()) {
							try {
								// Blocks the loader thread until the test has captured the loading
								// background, so the failure cannot arrive before that check.
								answer.await();
							} catch (InterruptedException e) {
								throw new IOException(e);
							}
							throw new IOException("unreachable");
						}
						// Ignores the requested URI and always fetches the image served under
						// base.
						return super.getStreamFromNetwork(base + "/img/card.png", extra);
					}
				}).build());
		HomeActivity failed = HomeActivityTest.launch();
		Drawable loading = wallpaper(failed);
		assertEquals(R.drawable.wallpaper_1, shadowOf(loading).getCreatedFromResId());
		answer.countDown();
		// Waits for the background object to change, then requires that it is wallpaper_1 again
		// and that nothing was shared.
		Device.untilInRealTime(() -> wallpaper(failed) != loading);
		assertEquals(R.drawable.wallpaper_1, shadowOf(wallpaper(failed)).getCreatedFromResId());
		assertNull(HomeActivity.sharedWallpaper);

		reachable.set(true);
		HomeActivity home = HomeActivityTest.launch();
		Device.untilInRealTime(() -> wallpaper(home) instanceof BitmapDrawable);
		Drawable loaded = wallpaper(home);
		// assertSame shows the shared reference holds the very drawable on screen.
		assertSame(loaded, HomeActivity.sharedWallpaper.get());
		// the next screen takes it as it is
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		assertSame(loaded, wallpaper(channel));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next screen uses the solid colour even though a wallpaper is
		// still shared.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ChannelActivity offline = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		assertEquals(0xff521f04, ((ColorDrawable) wallpaper(offline)).getColor());
	}
}
