/*
 * Activity that keeps the screen on, answers true to interceptKeyEvent for every key, and sets the
 * window wallpaper during onCreate. The wallpaper is a solid color when there is no network.
 * Otherwise it is the drawable shared through HomeActivity.sharedWallpaper while that is still
 * held, or a download that WallpaperLoadListener applies.
 */
package com.brivelia.c2dx.health.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import com.brivelia.base.ui.BaseActivity;
import com.brivelia.dev.common.util.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WallpaperActivity extends BaseActivity {
	
	private void setupWallpaper() {
		// Without a network, a solid color replaces the wallpaper. With one, the drawable cached
		// in HomeActivity.sharedWallpaper is reused before any download.
		if(NetUtils.isNetworkAvailable(getApplicationContext())) {
			// ImageLoader must be initialized before loadImage, so a default configuration is used
			// if nothing has initialized it yet.
			if(!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			}
			// The weak reference may be null or already cleared, and either case falls back to a
			// fresh download.
			if(HomeActivity.sharedWallpaper != null && HomeActivity.sharedWallpaper.get() != null) {
				getWindow().setBackgroundDrawable(HomeActivity.sharedWallpaper.get()) ;
			}else {
				ImageLoader.getInstance().loadImage("http://img.media-host.example/pic/photo/2.5/wallPaper/img/bg_health_wp.png", new WallpaperLoadListener(this));
			}
		}else {
			getWindow().getDecorView().setBackgroundColor(0xff521f04);
		}
	}

	@Override
	public boolean interceptKeyEvent(KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The keep-screen-on flag is set before super.onCreate runs.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setupWallpaper() ;
	}
	
	/**
	 * Returns false only for HealthPlayer and its subclasses.
	 */
	@Override
    public boolean isNonPlayerScreen() {
        // 判断是否是播放器
        return !(this instanceof HealthPlayer);
    }
	
}
