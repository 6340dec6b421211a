package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * On the keyboard's Done action saves a non-empty IP as "ipconfig" and reloads the rooms from it.
 */
class IpEditorActionListener implements TextView.OnEditorActionListener {
    final SwitchApp activity;
    final SharedPreferences prefs;

    IpEditorActionListener(SwitchApp activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String ip = activity.ipAddressInput.getText().toString().trim();
            if (!ip.equals("")) {
                Toast.makeText(activity.getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
                prefs.edit().putString("ipconfig", DeviceUtils.formatIp(ip)).commit();
                activity.loadRoomInfo();
            } else {
                Toast.makeText(activity.getApplicationContext(), "请输入IP地址", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
