/*
 * When the dialog's action button is clicked, starts LoginActivity from the host activity and
 * passes the logged-in user's U_ID from global settings as the "U_ID" extra.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final ExamStartReceiver parent;
    LoginClickListener(ExamStartReceiver parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        Intent loginIntent = new Intent(parent.activity, LoginActivity.class);
        loginIntent.putExtra("U_ID", parent.activity.globalSetting.getLoginInfo().U_ID);
        parent.activity.startActivity(loginIntent);
    }
}
