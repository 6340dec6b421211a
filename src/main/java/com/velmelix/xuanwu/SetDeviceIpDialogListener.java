/*
 * When the dialog is confirmed, this trims the entered text, formats it through
 * DeviceUtils.formatIp and saves the result as "deviceIp" in the "user_info" preferences. Unlike
 * SetIpDialogListener, it does not reconnect anything afterwards.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * <b>配置设备地址处理</b>
 * 获取用户输入的地址并保存为 deviceIp
 */
class SetDeviceIpDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity loginActivity;
    final EditText input;

    SetDeviceIpDialogListener(LoginActivity loginActivity, EditText input) {
        this.loginActivity = loginActivity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The success toast is shown before the value is formatted or saved, so it appears
        // whatever was typed.
        Toast.makeText(loginActivity.getApplicationContext(), "设置成功",
                Toast.LENGTH_LONG).show();
        String text = input.getText().toString().trim();
        text = DeviceUtils.formatIp(text);
        SharedPreferences preferences = loginActivity
                .getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // commit stores the value synchronously, so later readers of "deviceIp" see it at once.
        preferences.edit().putString("deviceIp", text).commit();
    }
}
