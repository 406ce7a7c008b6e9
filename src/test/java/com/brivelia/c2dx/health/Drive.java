package com.brivelia.c2dx.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.brivelia.stub.server.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' hands on the app: the content server stand-in, remote keys and the app's clock. */
public final class Drive {

	/** Starts the content server stand-in on the catalog and points the app at it. */
	public static String serve(String catalog) throws Exception {
		String base = ContentServer.start(0, catalog);
		System.setProperty("health.server", base);
		return base;
	}

	/** A remote key, down and up through the activity's window, as the host (AppHost) sends it. */
	public static void press(Activity activity, int code) {
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		long now = SystemClock.uptimeMillis();
		root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		shadowOf(Looper.getMainLooper()).idle();
		root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view that has the focus in the activity's window. */
	public static View focus(Activity activity) {
		return activity.getWindow().getDecorView().findFocus();
	}

	/** Runs the app's clock on by ms. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the app's worker threads and main looper run until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
