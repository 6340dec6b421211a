/*
 * Dialog button handler that saves a typed device IP. It trims the text of the held EditText, runs
 * it through DeviceUtils.formatIp and commits the result under deviceIp in the private user_info
 * preferences.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class DeviceIpClickListener implements DialogInterface.OnClickListener {
    final OsceNowScoresActivity activity;
    final EditText ipInput;

    DeviceIpClickListener(OsceNowScoresActivity acti, EditText edt) {
        this.activity = acti;
        this.ipInput = edt;
    }

    @Override
    public void onClick(DialogInterface figure1, int figure2) {
        // The success toast is shown before the value is written, and the input is not checked
        // first.
        Toast.makeText(this.activity.getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
        activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("deviceIp", DeviceUtils.formatIp(ipInput.getText().toString().trim())).commit();
    }
}
