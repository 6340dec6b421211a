/*
 * Receives the bitmap drawn on the signature pad and stores a resized copy in signBitmap. The path
 * returned by saveScreenshot goes into signPath, which the save and submit code write to the image
 * column. The result must be a Bitmap, or the cast throws.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SignatureImageCallback implements Callback {
    final ScoreClickListener parent;

    SignatureImageCallback(ScoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object result) {
        parent.parent.activity.signBitmap = parent.parent.activity.resizeBitmap((Bitmap) result);
        parent.parent.activity.signPath = parent.parent.activity.saveScreenshot();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5120];
        BitmapFactory.decodeFile(parent.parent.activity.signPath, options);
    }
}
