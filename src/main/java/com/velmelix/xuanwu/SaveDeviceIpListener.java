/*
 * Confirms the device IP dialog: shows a success toast, then stores the trimmed EditText text,
 * normalized by DeviceUtils.formatIp, as deviceIp in the user_info preferences.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

/** 保存设备IP对话框确定按钮监听器 */
class SaveDeviceIpListener implements DialogInterface.OnClickListener {
    final ScoreActivity activity;
    final EditText text;
    SaveDeviceIpListener(ScoreActivity activity1, EditText et) {
        activity = activity1;
        text = et;
    }
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
        // commit() writes synchronously on the calling thread; the toast appears before, and
        // independently of, this write.
        activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("deviceIp", DeviceUtils.formatIp(text.getText().toString().trim())).commit();
    }
}
