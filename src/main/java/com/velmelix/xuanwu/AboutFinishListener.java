/*
 * Closes the About screen by finishing its AboutActivity when the attached view is clicked.
 */
package com.velmelix.xuanwu;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
   final AboutActivity activity;

   AboutFinishListener(AboutActivity aboutActivity) {
      this.activity = aboutActivity;
   }

   @Override
   public void onClick(View view) {
      activity.finish();
   }
}
