/*
 * On any touch, makes inputEditText focusable in touch mode again and requests focus, undoing
 * LoginEditorActionListener. Returning false leaves the touch to the view's normal handling.
 */
package com.velmelix.xuanwu;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
   final LoginActivity activity;

   LoginTouchListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      activity.inputEditText.setFocusableInTouchMode(true);
      activity.inputEditText.requestFocus();
      return false;
   }
}
