/*
 * A Callback bound to a HandwritingActivity whose onResult ignores the delivered result and does
 * nothing.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class EmptyHandwritingCallback implements Callback {
   final HandwritingActivity activity;

   EmptyHandwritingCallback(HandwritingActivity handwritingActivity) {
      this.activity = handwritingActivity;
   }

   @Override
   public void onResult(Object obj) {
   }
}
