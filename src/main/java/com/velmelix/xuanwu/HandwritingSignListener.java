/*
 * On click, shows a WritePadDialog for drawing a signature. The drawn result goes to
 * SignatureBitmapCallback, which reaches the activity through this listener's activity field.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.WritePadDialog;

class HandwritingSignListener implements View.OnClickListener {
   final HandwritingActivity activity;

   HandwritingSignListener(HandwritingActivity handwritingActivity) {
      this.activity = handwritingActivity;
   }

   @Override
   public void onClick(View view) {
      new WritePadDialog(activity, new SignatureBitmapCallback(this)).show();
   }
}
