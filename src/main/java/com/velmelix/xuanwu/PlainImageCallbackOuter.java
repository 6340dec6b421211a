/*
 * Signature pad callback that reaches the activity directly through ScoreSubmitClickListener. It
 * sets signBitmap from resizeBitmap, then signPath from saveSignatureTemp, and writes no
 * preference.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class PlainImageCallbackOuter implements Callback {
    final ScoreSubmitClickListener outer;

    PlainImageCallbackOuter(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }


    @Override
    public void onResult(Object result) {
        // A result that is not a Bitmap throws ClassCastException here, before any activity field
        // changes.
        outer.activity.signBitmap = outer.activity.resizeBitmap((Bitmap)result);

        outer.activity.signPath = outer.activity.saveSignatureTemp();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.activity.signPath, options);
    }
}
