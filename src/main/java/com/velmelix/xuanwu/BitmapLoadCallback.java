package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class BitmapLoadCallback implements Callback {

    final ShowScoresClickListener parent;

    BitmapLoadCallback(ShowScoresClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onResult(Object object) {
        // The result must be a Bitmap. It is saved first so that signaturePath points at the stored
        // file.
        Bitmap bitmap = (Bitmap) object;
        parent.activity.signaturePath = parent.activity.saveSignature(bitmap);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The decoder rounds the sample size down to a power of two, so 15 decodes at one eighth
        // scale.
        opts.inSampleSize = 15;
        opts.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(parent.activity.signaturePath, opts);
    }
}
