/*
 * Glide listener for the base photo that records in the activity's isLoaded flag whether the load
 * succeeded. CurrentPhotoTarget later reads that flag to decide whether to hide the base area. On
 * a failure that is not a timeout, it either hides the base area, when the current photo is
 * already visible, or fills the base view with the stock student image. Both callbacks return
 * false, so Glide still notifies the target.
 */
package com.velmelix.xuanwu;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PhotoLoadListener implements RequestListener {
    PhotoLoadListener(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean isFirstResource) {
        return this.onImageReady((Drawable)resource, model, target, source, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
        Log.i("ResponseActivity", "onLoadFailed: " + exception);
        // A timeout changes nothing, so isLoaded keeps whatever value an earlier load left.
        if (!exception.toString().contains("TimeoutException")) {
            this.activity.isLoaded = false;
            // The base area is hidden only when the current photo is shown.
            if (this.activity.examImgLayout.getVisibility() == View.VISIBLE) {
                this.activity.baseImgLayout.setVisibility(View.GONE);
            } else {
                // FIT_XY stretches the placeholder to the whole view, unlike the CENTER_CROP used
                // for real photos.
                this.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.baseImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
            }
        }

        return false;
    }

    public boolean onImageReady(Drawable drawable, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
        Log.i("ResponseActivity", "onResourceReady: ");
        // Only the flag is set here; the drawable itself reaches DefaultPhotoTarget, because false
        // is returned.
        this.activity.isLoaded = true;
        return false;
    }

    final ResponseActivity activity;
}
