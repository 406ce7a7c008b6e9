/*
 * Keeps no state but the set of SurfaceViews that already got surfaceCreated; everything else is
 * read fresh from WindowManagerGlobal's root list on each call. update() is the hub: press() calls
 * it first so keys go to the right window, and run() calls it after every clock step so windows
 * opened during that step get surfaces and focus. start() and run() give tests the same entry and
 * pacing as the host.
 */
package com.brivelia.c2dx.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.brivelia.stub.server.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does for the app's windows what a device's window manager does and Robolectric leaves undone
 * ({@link #update()}): creates the surface of each shown SurfaceView once, and gives the window focus
 * to the topmost shown window that takes focus (a popup over the activity, say), taking it from the
 * others. The tests drive the app through it as the start command's host does: the content server
 * stand-in, keys to that window, the app's clock run in small steps while its threads work
 * ({@link #run(long)}, {@link #until(BooleanSupplier)}), or real time let pass with the clock standing
 * still ({@link #untilInRealTime(BooleanSupplier)}).
 */
public final class Device {
	/**
	 * Weak keys let the views of destroyed activities drop out. Membership here is what limits
	 * surface creation to once per view.
	 */
	private static final Set<SurfaceView> CREATED = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

	/** Starts the content server stand-in on the catalog and points the app at it. */
	public static String serve(String catalog) throws Exception {
		// Port 0 lets the server pick a free port; the returned base address includes it.
		String base = ContentServer.start(0, catalog);
		// The app reads the server address from this property, and each later call to serve
		// replaces it.
		System.setProperty("health.server", base);
		return base;
	}

	public static void update() {
		ViewRootImpl focused = focusedRoot();
		for (ViewRootImpl root : roots()) {
			createSurfaces(root.getView());
			// Only windows whose focus differs from what they should have get windowFocusChanged,
			// so repeated updates send no duplicate events.
			if (root.getView().hasWindowFocus() != (root == focused)) {
				root.windowFocusChanged(root == focused);
			}
		}
		// Runs whatever the focus and surface callbacks posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The topmost window that takes focus: the activity's, or a focusable popup or dialog over it. */
	public static ViewRootImpl focusedRoot() {
		List<ViewRootImpl> roots = roots();
		// Walks from the top down; the first shown window without FLAG_NOT_FOCUSABLE wins. If none
		// qualifies, the topmost window is returned, and null is returned only when there are no
		// windows.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = roots.get(i).getView();
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
			if (view.isShown() && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				return roots.get(i);
			}
		}
		return roots.isEmpty() ? null : roots.get(roots.size() - 1);
	}

	/** Starts the activity that the intent names on a TV's screen, as the host does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
		// Touch mode is turned off before setup so that views are created as they would be on a
		// TV.
		Tv.outOfTouchMode();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		// 50 ms of clock lets the first posts run and lets update() give the new window its
		// surfaces and focus.
		run(50);
		return controller;
	}

	/** A key down and up, through the window that takes keys. */
	public static void press(int code) {
		update();
		ViewRootImpl root = focusedRoot();
		// Down and up share the down time, as a real press does; the up's event time is read after
		// the down has been handled.
		long now = SystemClock.uptimeMillis();
		root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		// Idling between down and up lets the work posted by the down finish before the up
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();
		root.dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view that has the focus in the window that takes keys. */
	public static View focus() {
		// This is null when the focused window has no focused view.
		return focusedRoot().getView().findFocus();
	}

	/** Runs the app's clock on by ms, 50 ms a step (the last one shorter), with a pause for its threads each step. */
	public static void run(long ms) {
		// For example run(120) idles for 50, 50 and then 20 ms.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes on stepping.
				Thread.currentThread().interrupt();
			}
			update();
		}
	}

	/** Runs the clock until the condition holds, failing after 10 s of it. */
	public static void until(BooleanSupplier condition) {
		// The condition is checked before each step, so a condition that already holds returns at
		// once; 200 steps of 50 ms make the 10 s.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 200) {
				throw new AssertionError("still waiting after 10 s of the app's clock");
			}
			run(50);
		}
	}

	/**
	 * Lets real time pass, the app's clock standing still, until the condition holds (10 s at most):
	 * its worker threads run, and the main looper runs what they post for now.
	 */
	public static void untilInRealTime(BooleanSupplier condition) throws InterruptedException {
		// counted in sleeps: where the app's classes are instrumented, so is this one, and its clock stands still
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// 1000 sleeps of 10 ms make the 10 s limit.
			assertTrue("timed out", i < 1000);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The app's windows, bottom to top. */
	public static List<ViewRootImpl> roots() {
		// Copies the framework's private root list, so callers can iterate over it while windows
		// come and go.
		return new ArrayList<ViewRootImpl>(ReflectionHelpers.<List<ViewRootImpl>>getField(WindowManagerGlobal.getInstance(), "mRoots"));
	}

	private static void createSurfaces(View view) {
		if (!view.isShown()) {
			return;
		}
		// add returns false for a view seen before, so its callbacks get surfaceCreated only once.
		if (view instanceof SurfaceView && CREATED.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) view)).getFakeSurfaceHolder();
			// Iterates over a copy, so callbacks that add or remove callbacks do not disturb the
			// loop.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
