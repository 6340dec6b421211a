/*
 * Starts LoginActivity from the table-selection activity when clicked; finish is not called, so
 * the table-selection activity stays on the back stack beneath it.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class LoginClickListener3 implements View.OnClickListener {
    final SeclectTableActivity activity;

    LoginClickListener3(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(activity, LoginActivity.class);
        activity.startActivity(i);
    }
}
