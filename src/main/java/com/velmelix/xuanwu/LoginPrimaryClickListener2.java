/*
 * Forwards a view click to the login activity's shared click handler as action code 4.
 */
package com.velmelix.xuanwu;

import android.view.View;

class LoginPrimaryClickListener2 implements View.OnClickListener {
    final LoginActivity activity;

    LoginPrimaryClickListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doNormalClick(4);
    }
}
