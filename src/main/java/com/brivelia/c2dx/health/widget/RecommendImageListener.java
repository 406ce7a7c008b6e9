/*
 * Image-loading callback for RecommendView. When Universal Image Loader delivers a non-null
 * bitmap, it is wrapped in a BitmapDrawable and set as the tile's image. A null bitmap leaves the
 * current image unchanged.
 */
package com.brivelia.c2dx.health.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class RecommendImageListener extends SimpleImageLoadingListener{
    final RecommendView owner;

    RecommendImageListener(RecommendView view) {
        super();
        owner = view;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null)
            owner.setImage(new BitmapDrawable(bitmap));
    }
}
