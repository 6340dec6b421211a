/*
 * Callback for the pad that ScoreCheckClickListener opens when no student is flagged. It sets
 * signBitmap from resizeBitmap applied to the pad bitmap and signPath from saveSignatureTemp, and
 * leaves preferences alone.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class ScoreCheckImageCallback implements Callback {
    final ScoreCheckClickListener outer;

    ScoreCheckImageCallback(ScoreCheckClickListener outer) {
        this.outer = outer;
    }


    @Override
    public void onResult(Object result) {
        outer.activity.signBitmap = outer.activity.resizeBitmap((Bitmap)result);

        outer.activity.signPath = outer.activity.saveSignatureTemp();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds 15 down to 8, reading every eighth pixel per side.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.activity.signPath, options);
    }
}
