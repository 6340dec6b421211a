/*
 * Appends a loaded thumbnail to the given layout, preceded by a full-width separator view at least
 * 15 pixels high in the listbac color. No check of e is made, so both views are added whether or
 * not the load failed.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.async.future.FutureCallback;

class ScoreSeeNewThumbCallback implements FutureCallback<Bitmap> {
    final ScoreViewSeeNewActivity activity;
    final LinearLayout layout;

    ScoreSeeNewThumbCallback(ScoreViewSeeNewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onCompleted(Exception e, Bitmap result) {
        // Image view
        ImageView imageView = new ImageView(activity);
        // Wrap-content sizing lets the image take the bitmap's own size.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Set bitmap
        imageView.setImageBitmap(result);


        View v = new View(activity);
        v.setBackground(activity.getResources().getDrawable(R.color.listbac));
        v.setMinimumHeight(15);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The separator is added before the image, so each appended image gets its own separator
        // ahead of it.
        layout.addView(v);

        // Add image
        layout.addView(imageView);
    }
}
