/*
 * Receives the bitmap produced by the signature dialog opened at submit time, stores a resized
 * copy as the activity's screenshot and saves it. The path it gets back is kept on the activity.
 */
package com.velmelix.xuanwu.OsceNow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ImageLoadCallback implements Callback {
    final SubmitClickListener parent;

    ImageLoadCallback(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object result) {
        // The chain parent.listener.activity reaches the scores activity through the submit click
        // listener and its LayoutReadyListener.
        this.parent.listener.activity.screenshot = this.parent.listener.activity.resizedBitmap((Bitmap)result);
        this.parent.listener.activity.savedImagePath = this.parent.listener.activity.saveScreenshot();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5120];
        BitmapFactory.decodeFile(this.parent.listener.activity.savedImagePath, options);
    }
}
