/*
 * Handles messages posted for the LoginActivity. A message with what == 1 shows a long toast
 * saying the update download link is wrong, and all other messages are ignored.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginUpdateHandler extends Handler {
   final LoginActivity activity;

   LoginUpdateHandler(LoginActivity loginActivity) {
      this.activity = loginActivity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch (message.what) {
         case 1:
            Toast.makeText(activity, "更新失败，下载链接错误！", Toast.LENGTH_LONG).show();
         default:
      }
   }
}
