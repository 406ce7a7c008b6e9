/*
 * Keeps its own back stack of activity controllers, because Robolectric only records started
 * intents and starts nothing itself. settle() picks up each started intent and pushes a new
 * controller over the paused, hidden top, and it pops a finishing top and brings the one below
 * back to the front. Keys go through Device.press and waits through Device.run. After each input
 * line, settle() runs before report(), so every printout and PNG shows a screen that has gone
 * quiet. The loop ends at the end of input or once the last activity is gone, then destroys
 * whatever is still stacked.
 */
package com.brivelia.c2dx.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (scripts/start): starts the content server stand-in, then the app as the
 * host would, and feeds it the keys read from standard input, one a line (up, down, left, right,
 * enter, back, menu, "wait N"). After each line it prints the foreground activity, the focused view
 * and the texts on screen, and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class}, instrumentedPackages = "com.brivelia.c2dx.health")
public class AppHost {

	// The head of the deque is the foreground activity; push, pop and peek all work on it.
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	// Holds the toast count at the last report, so each new toast is printed once and an old one
	// is never printed again.
	private int toasts;

	@Test
	public void run() throws Exception {
		// serve also sets the system property that points the app at the stub server, so it must
		// run before the app starts.
		String base = Device.serve("stubs/catalog.json");
		Streams.register(base, "stubs/catalog.json");
		Tv.outOfTouchMode();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves the launcher activity the way a home screen would; get(0) throws if the package
		// declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		// The start screen is step 0, so its picture is 000.png.
		report("start", 0);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		int step = 0;
		// Stops reading once the stack is empty, so lines after the app has finished are ignored.
		while ((line = in.readLine()) != null && !stack.isEmpty()) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (line.startsWith("wait")) {
				// For example "wait 500" parses 500 and runs the app's clock 500 ms in 50 ms
				// steps.
				Device.run(Long.parseLong(line.substring(4).trim()));
			} else {
				Integer code = KEYS.get(line);
				if (code == null) {
					System.out.println("unknown key: " + line);
					// An unknown line is neither settled nor reported and does not advance the
					// step number.
					continue;
				}
				Device.press(code);
			}
			settle();
			// The step counts only reported lines, so the first key's screen is 001.png.
			report(line, ++step);
		}
		while (!stack.isEmpty()) {
			// Tears down from the top down, each activity through pause, stop and destroy.
			stack.pop().pause().stop().destroy();
		}
	}

	// Lines must match these names exactly after trimming; anything else is reported as an unknown
	// key.
	private static final java.util.Map<String, Integer> KEYS = java.util.Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
			"down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT,
			"enter", KeyEvent.KEYCODE_DPAD_CENTER, "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws ClassNotFoundException {
		// The old top pauses before the new activity is built, and it stops and loses window
		// visibility only after the new one is set up and focused, which is the order a device
		// uses.
		if (!stack.isEmpty()) {
			stack.peek().pause();
		}
		// Throws ClassNotFoundException if the component names a class that is not on the
		// classpath.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		if (!stack.isEmpty()) {
			// Marking the covered window invisible keeps its texts and pixels out of report(),
			// which filters by window visibility.
			stack.peek().stop().get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
		}
		stack.push(controller);
		settle();
	}

	/** Lets the app's threads and main looper run until nothing more comes for a while. */
	private void settle() throws ClassNotFoundException {
		// Ends after 8 passes in a row that find the looper already idle, or after 400 passes
		// (about 16 s of 40 ms sleeps).
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 8; i++) {
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			Device.update();
			// Idleness is sampled before idling, so any pass that had work to run resets the
			// count.
			quiet = idle ? quiet + 1 : 0;
			try {
				// Real time lets the app's worker threads progress; idle() runs only what is due
				// now and leaves the clock where it is.
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
			// Each pass takes at most one started intent; resetting quiet keeps settling alive for
			// whatever the new activity does next.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Intents that name no component are taken off the queue but not started.
			if (next != null && next.getComponent() != null) {
				start(next);
				quiet = 0;
			}
			// A finishing top is destroyed, and the one below gets its window shown again and goes
			// through restart, resume and window focus, the way a device returns to an activity.
			if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.peek().get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
					stack.peek().restart().resume().windowFocusChanged(true);
				}
				quiet = 0;
			}
		}
	}

	private void report(String line, int step) throws Exception {
		System.out.println("== " + line);
		if (stack.isEmpty()) {
			System.out.println("the app has finished");
			return;
		}
		Activity activity = stack.peek().get();
		System.out.println("activity: " + activity.getClass().getSimpleName());
		View focus = Device.focus();
		System.out.println("focus: " + describe(focus));
		List<String> texts = new ArrayList<>();
		for (ViewRootImpl root : Device.roots()) {
			// Only windows that are visible contribute texts, so a covered activity's texts are
			// left out.
			if (root.getView().getWindowVisibility() == View.VISIBLE) {
				collectTexts(root.getView(), texts);
			}
		}
		System.out.println("texts: " + texts);
		// shownToastCount is cumulative for the run, so a change since the last report means at
		// least one new toast.
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the size of the top activity's decor. Each window is drawn at its
		// screen location, so popups land where they show.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (ViewRootImpl root : Device.roots()) {
			View view = root.getView();
			if (view.isShown() && view.getWindowVisibility() == View.VISIBLE) {
				int[] at = new int[2];
				view.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// %03d pads the step, giving 000.png, 001.png and so on; mkdirs creates target/screens the
		// first time.
		File png = new File("target/screens/" + String.format("%03d", step) + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static String describe(View view) {
		if (view == null) {
			return "none";
		}
		String id = view.getId() == View.NO_ID ? "-" : "#" + view.getId();
		// A nonzero top byte marks a resource id, whose entry name is printed instead; ids set in
		// code, such as 1, have zero there and keep the "#" form.
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
			id = view.getResources().getResourceEntryName(view.getId());
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		return view.getClass().getSimpleName() + " " + id + text;
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown also checks ancestors, so a hidden subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
