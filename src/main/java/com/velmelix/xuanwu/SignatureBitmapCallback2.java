/*
 * Receives the drawn signature from the pad dialog, converts it with the activity's
 * toConformBitmap, saves it through saveSignImage to set signPath, and shows the converted bitmap
 * in the signature view while hiding the hint. signPath set here is what the submit handler checks
 * before sending scores.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velmelix.xuanwu.tools.Callback;

class SignatureBitmapCallback2 implements Callback {
    final ShowSignDialogClickListener owner;

    SignatureBitmapCallback2(ShowSignDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object object) {
        // 获取签名图像
        activity().signBitmap = activity().toConformBitmap((Bitmap) object);

        // 保存签名图像
        activity().signPath = activity().saveSignImage();

        // 显示签名图像
        BitmapFactory.Options signOptions = new BitmapFactory.Options();
        signOptions.inSampleSize = 15;
        signOptions.inTempStorage = new byte[5 * 1024];
        Bitmap scaledSignBitmap = BitmapFactory.decodeFile(activity().signPath,
                signOptions);
        activity().signImageView.setImageBitmap(activity().signBitmap);
        activity().signHint.setVisibility(View.GONE);
    }

    /**
     * Shortcut to the activity held by the click listener that created this callback.
     */
    private ScoreViewActivity activity() {
        return owner.activity;
    }
}
