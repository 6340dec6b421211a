/*
 * Glide target for the base photo. Whenever a drawable arrives, it makes the base area visible and
 * shows the image center-cropped, with no check of which student the image belongs to.
 */
package com.velmelix.xuanwu;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class DefaultPhotoTarget extends SimpleTarget {
    DefaultPhotoTarget(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        this.showLoadedImage((Drawable)resource, transition);
    }

    public void showLoadedImage(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        // Visibility is restored first, because CurrentPhotoListener, CurrentPhotoTarget or
        // PhotoLoadListener may have hidden this area on an earlier load.
        this.activity.baseImgLayout.setVisibility(View.VISIBLE);
        this.activity.baseImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.activity.baseImageView.setImageDrawable(drawable);
    }

    final ResponseActivity activity;
}
