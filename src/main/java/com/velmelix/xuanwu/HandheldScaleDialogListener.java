/*
 * Dialog button handler that opens HandheldscaleActivity from the HandwritingActivity it holds.
 * The pressed button index is ignored, so every button wired to it starts the same screen.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;

class HandheldScaleDialogListener implements DialogInterface.OnClickListener {
   final HandwritingActivity activity;

   HandheldScaleDialogListener(HandwritingActivity handwritingActivity) {
      this.activity = handwritingActivity;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      Intent intent = new Intent();
      intent.setClass(activity, HandheldscaleActivity.class);
      activity.startActivity(intent);
   }
}
