/*
 * Submit handler. While signButton is still visible, no signature has been taken yet, so it shows
 * a short toast asking for one and does not submit. Otherwise it calls submit with an empty
 * string.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

class HandwritingSubmitListener implements View.OnClickListener {
   final HandwritingActivity activity;

   HandwritingSubmitListener(HandwritingActivity handwritingActivity) {
      this.activity = handwritingActivity;
   }

   @Override
   public void onClick(View view) {
      if (activity.signButton.getVisibility() == View.VISIBLE) {
         Toast.makeText(activity.getApplicationContext(), "请数字签名后在提交", Toast.LENGTH_SHORT).show();
         return;
      }
      activity.submit("");
   }
}
