/*
 * Receives the signature drawn in WritePadDialog as a Bitmap, stores it on the HandwritingActivity
 * and sets signatureData from buildSignatureData. A 200×200 copy, scaled without filtering and
 * ignoring aspect ratio, is shown in signatureImageView. The sign button is then hidden and
 * disabled, which is what lets HandwritingSubmitListener go ahead.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.view.View;

import com.velmelix.xuanwu.tools.Callback;

class SignatureBitmapCallback implements Callback {
   final HandwritingSignListener parent;

   SignatureBitmapCallback(HandwritingSignListener handwritingSignListener) {
      this.parent = handwritingSignListener;
   }

   @Override
   public void onResult(Object bitmapObj) {
      parent.activity.signatureBitmap = (Bitmap) bitmapObj;
      Bitmap scaledBitmap = android.graphics.Bitmap.createScaledBitmap(parent.activity.signatureBitmap, 200, 200, false);
      parent.activity.signatureData = parent.activity.buildSignatureData();
      parent.activity.signatureImageView.setImageBitmap(scaledBitmap);
      parent.activity.signatureImageView.setVisibility(View.VISIBLE);
      parent.activity.signatureImageView.setClickable(false);
      parent.activity.signButton.setClickable(false);
      parent.activity.signButton.setVisibility(View.GONE);
   }
}
