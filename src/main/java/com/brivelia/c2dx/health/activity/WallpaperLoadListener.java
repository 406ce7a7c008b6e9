/*
 * Applies the downloaded wallpaper to a WallpaperActivity's window and stores it in
 * HomeActivity.sharedWallpaper as a weak reference. Later screens can reuse it until the drawable
 * is collected, and after that they download it again.
 */
package com.brivelia.c2dx.health.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivelia.c2dx.health.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

class WallpaperLoadListener extends SimpleImageLoadingListener {
	final WallpaperActivity activity;
	
	WallpaperLoadListener(WallpaperActivity activity) {
		this.activity = activity ;
	}
	

	/**
	 * The started and failed callbacks both set the bundled wallpaper_1. Only a non-null bitmap
	 * replaces it.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.getWindow().setBackgroundDrawableResource(R.drawable.wallpaper_1) ;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null) {
			// Each successful load replaces the shared reference, and the window is set from it
			// straight away while the new drawable is still strongly reachable.
			HomeActivity.sharedWallpaper = new WeakReference<Drawable>(new BitmapDrawable(loadedImage)) ;
			activity.getWindow().setBackgroundDrawable(HomeActivity.sharedWallpaper.get()) ;
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.getWindow().setBackgroundDrawableResource(R.drawable.wallpaper_1) ;
	}

}
