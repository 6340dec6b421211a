/*
 * Signature pad callback that WriteDialogClickListener uses when the login info carries an E_Type.
 * It stores the resized bitmap as activity.signBitmap and the path from saveSignatureTemp as
 * signPath, and leaves the "writeDialg" preference untouched.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class PlainImageCallback implements Callback {
    final WriteDialogClickListener outer;

    PlainImageCallback(WriteDialogClickListener outer) {
        this.outer = outer;
    }


    @Override
    public void onResult(Object result) {
        outer.outer.activity.signBitmap = outer.outer.activity.resizeBitmap((Bitmap)result);

        outer.outer.activity.signPath = outer.outer.activity.saveSignatureTemp();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds 15 down to 8, so only every eighth pixel in each direction is read.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.outer.activity.signPath, options);
    }
}
