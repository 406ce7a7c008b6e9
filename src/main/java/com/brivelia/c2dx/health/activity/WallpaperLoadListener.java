package com.brivelia.c2dx.health.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.a.a.b.a.a_2;
import com.a.a.b.a.k;
import com.brivelia.c2dx.health.R;

import java.lang.ref.WeakReference;

class WallpaperLoadListener extends k {
	final WallpaperActivity activity;
	
	WallpaperLoadListener(WallpaperActivity activity) {
		this.activity = activity ;
	}
	

	/**
	 * The two-argument and a_2 callbacks both set the bundled wallpaper_1. Only a non-null bitmap
	 * replaces it.
	 */
	@Override
	public void a(String imageUri, View view) {
		activity.getWindow().setBackgroundDrawableResource(R.drawable.wallpaper_1) ;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null) {
			// Only a weak reference is kept, so the shared drawable can be collected, and a later
			// screen then downloads it again.
			HomeActivity.activeInstance = new WeakReference<Drawable>(new BitmapDrawable(loadedImage)) ;
			activity.getWindow().setBackgroundDrawable(HomeActivity.activeInstance.get()) ;
		}
	}

	@Override
	public void a(String imageUri, View view, a_2 failReason) {
		activity.getWindow().setBackgroundDrawableResource(R.drawable.wallpaper_1) ;
	}

}
