/*
 * Handles the signature drawn after the grader confirmed the full-or-zero-score warning. It
 * reaches the activity through ScoreRecheckConfirmListener and that listener's
 * MissingScoreCheckListener owner. It then scales the bitmap, saves it and stores the returned
 * path, the same steps ImageCallback takes on the direct path.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

/**
 * 签名完成后保存签名图片
 * */
class RecheckImageCallback implements Callback {
    final ScoreRecheckConfirmListener owner;

    RecheckImageCallback(ScoreRecheckConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object signBitmap) {
        owner.owner.activity.signBitmap = owner.owner.activity.scaleBitmap((Bitmap) signBitmap);
        owner.owner.activity.imagePath = owner.owner.activity.saveSignToFile();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 15;
        opts.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(owner.owner.activity.imagePath, opts);

    }
}
