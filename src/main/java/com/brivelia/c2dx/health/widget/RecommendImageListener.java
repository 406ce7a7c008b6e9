package com.brivelia.c2dx.health.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.a.a.b.a.k;

/**
 * Passes a loaded bitmap to the owning RecommendView. A null bitmap keeps the current image.
 */
class RecommendImageListener extends k{
    final RecommendView owner;

    RecommendImageListener(RecommendView view) {
        super();
        owner = view;
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        if (bitmap != null)
            owner.setImage(new BitmapDrawable(bitmap));
    }
}
