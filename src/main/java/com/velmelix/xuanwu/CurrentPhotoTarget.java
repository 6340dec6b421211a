/*
 * Glide target that shows the current photo, but only while CurrentPhotoListener has set
 * hasPending for the selected student. It clears the flag after display, so each matching load is
 * shown once.
 */
package com.velmelix.xuanwu;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class CurrentPhotoTarget extends SimpleTarget {
    CurrentPhotoTarget(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        this.showImage((Drawable)resource, transition);
    }

    public void showImage(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        // Without the flag the drawable is dropped, so a photo for a student who is no longer
        // selected never reaches the view.
        if (this.activity.hasPending) {
            this.activity.examImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.activity.examImageView.setImageDrawable(drawable);
            this.activity.hasPending = false;
            // Hide the base photo area when the base photo could not be loaded
            if (!this.activity.isLoaded) {
                this.activity.baseImgLayout.setVisibility(View.GONE);
            }

            // This is shown last, after the base area may have been hidden because isLoaded is
            // false, which PhotoLoadListener sets on a failed base load.
            this.activity.examImgLayout.setVisibility(View.VISIBLE);
        }

    }

    final ResponseActivity activity;
}
