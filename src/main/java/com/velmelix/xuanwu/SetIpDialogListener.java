/*
 * When the dialog is confirmed, this trims and formats the entered server address, saves it as
 * "ipconfig" in "user_info", then asks the activity to reconnect. The order matters because
 * reconnectServer and PhotoLoadRunnable read "ipconfig".
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class SetIpDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity loginActivity;
    final EditText input;

    SetIpDialogListener(LoginActivity loginActivity, EditText input) {
        this.loginActivity = loginActivity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The toast is shown before the address is formatted or saved.
        Toast.makeText(loginActivity.getApplicationContext(), "设置成功",
                Toast.LENGTH_LONG).show();
        String text = input.getText().toString().trim();
        text = DeviceUtils.formatIp(text);
        loginActivity.getSharedPreferences("user_info",
                Context.MODE_PRIVATE).edit()
                .putString("ipconfig", text).commit();
        // Reconnecting comes after the synchronous commit, so the new address is already stored
        // when it runs.
        loginActivity.reconnectServer();
    }
}
