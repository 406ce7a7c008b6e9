/*
 * Holds the touch-mode switch and two shadows that make the host behave like a TV. NoTouchScreen
 * answers false for a single framework boolean and reads every other one through the real
 * Resources method. BackFinishes replaces Robolectric's handling of back.
 */
package com.brivelia.c2dx.health;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host as the TV box that the app is made for, where Robolectric acts as a recent phone: use with
 * {@code @Config(shadows = {Tv.NoTouchScreen.class, Tv.BackFinishes.class})} and call
 * {@link #outOfTouchMode()} before starting an activity.
 */
public final class Tv {

	/** Windows start out of touch mode (under native graphics Robolectric starts them in it). */
	public static void outOfTouchMode() {
		// The setting is instrumentation-wide and holds for windows created afterwards, which is
		// why it has to come before the activity starts.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	/**
	 * A TV's config_defaultInTouchMode is false: a view not yet in a window reads it as its touch
	 * mode (Robolectric's framework resources are a phone's, where it is true).
	 */
	@Implements(Resources.class)
	public static class NoTouchScreen extends ShadowResources {
		@RealObject
		private Resources real;

		@Implementation
		protected boolean getBoolean(int id) {
			// The && short-circuits, so for that id the real getBoolean is never called.
			return id != com.android.internal.R.bool.config_defaultInTouchMode
					&& reflector(ResourcesReflector.class, real).getBoolean(id);
		}

		@ForType(Resources.class)
		interface ResourcesReflector {
			@Direct
			boolean getBoolean(int id);
		}
	}

	/** Back finishes the activity through its own finish() (Robolectric's back skips an override). */
	@Implements(Activity.class)
	public static class BackFinishes extends ShadowActivity {
		@Implementation
		protected void onBackPressed() {
			// realActivity is the shadowed activity, so finish() goes through any override the app
			// has.
			realActivity.finish();
		}
	}
}
