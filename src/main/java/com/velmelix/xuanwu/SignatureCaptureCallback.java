/*
 * Receives a signature when the login has an E_ID or no login info exists. It stores the resized
 * bitmap and the saved screenshot path on ScoreActivity and writes no preference.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SignatureCaptureCallback implements Callback {

    final SubmitClickListener4 parent;

    SignatureCaptureCallback(SubmitClickListener4 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object result) {
        this.parent.activity.signBitmap = parent.activity.resizeBitmap((Bitmap) result);
        this.parent.activity.signPath = this.parent.activity.saveScreenshot();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 15 asks for about one fifteenth of each dimension. The temp buffer is 5120
        // bytes.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(this.parent.activity.signPath, options);
    }

}
