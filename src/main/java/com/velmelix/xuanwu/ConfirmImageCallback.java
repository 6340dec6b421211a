/*
 * Takes the bitmap drawn on the pad that ConfirmClickListener opens, keeps the output of
 * activity.resizeBitmap as signBitmap, and stores the path returned by saveSignatureTemp as
 * signPath.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ConfirmImageCallback implements Callback {
    final ConfirmClickListener outer;

    ConfirmImageCallback(ConfirmClickListener outer) {
        this.outer = outer;
    }


    @Override
    public void onResult(Object result) {
        outer.outer.activity.signBitmap = outer.outer.activity.resizeBitmap((Bitmap)result);

        outer.outer.activity.signPath = outer.outer.activity.saveSignatureTemp();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds a sample size of 15 down to the power of two 8, so a 1600x800 file
        // would decode at 200x100.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.outer.activity.signPath, options);
    }
}
