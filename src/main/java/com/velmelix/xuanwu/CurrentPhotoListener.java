/*
 * Glide listener for the current photo. On success it sets the activity's hasPending flag, but
 * only when the request's U_ID query parameter equals the selected studentId. On a failure that is
 * not a timeout it hides the current-photo area and shows the base area again. Both callbacks
 * return false, so Glide still passes the result on to the target, and CurrentPhotoTarget reads
 * and clears the flag there.
 */
package com.velmelix.xuanwu;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CurrentPhotoListener implements RequestListener {
    CurrentPhotoListener(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean isFirstResource) {
        return this.markCurrentImageReady((Drawable)resource, model, target, source, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
        Log.i("ResponseActivity", "onLoadFailed:1111111 " + exception);
        // A timeout leaves both layouts as they were; any other failure falls back to the base
        // photo area.
        if (!exception.toString().contains("TimeoutException")) {
            this.activity.examImgLayout.setVisibility(View.GONE);
            this.activity.baseImgLayout.setVisibility(View.VISIBLE);
        }

        return false;
    }

    public boolean markCurrentImageReady(Drawable drawable, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
        // Only the photo of the currently selected student may be shown
        if (Uri.parse(model.toString()).getQueryParameter("U_ID").equals(this.activity.studentId)) {
            // The model is the request URL in string form. For example, a URL ending in ?U_ID=42
            // sets the flag only while studentId is "42"; a photo loaded for another student
            // leaves it false.
            this.activity.hasPending = true;
        }

        return false;
    }

    final ResponseActivity activity;
}
