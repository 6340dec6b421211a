/*
 * When the IME action code is 6 (EditorInfo.IME_ACTION_DONE), makes inputEditText non-focusable so
 * it gives up focus. Returning false lets default action handling still run. LoginTouchListener
 * restores focusability.
 */
package com.velmelix.xuanwu;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
   final LoginActivity activity;

   LoginEditorActionListener(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override
   public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
      if (i == 6) {
         activity.inputEditText.setFocusable(false);
         activity.inputEditText.setFocusableInTouchMode(false);
      }
      return false;
   }
}
