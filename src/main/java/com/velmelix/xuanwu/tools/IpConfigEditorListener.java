/*
 * Handles the Done key on a SwitchDialog's IP field. Non-blank input turns off the dialog's
 * autoRefresh flag and schedules ResetFlagTask to turn it back on after two seconds. It then shows
 * a success toast, saves the formatted IP under "ipconfig" and reloads the room list. Blank input
 * only shows a prompt toast, and other editor actions are ignored.
 */
package com.velmelix.xuanwu.tools;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class IpConfigEditorListener implements TextView.OnEditorActionListener {
    final SwitchDialog dialog;
    final SharedPreferences preferences;



    IpConfigEditorListener(SwitchDialog dialog, SharedPreferences preferences) {
        this.dialog = dialog;
        this.preferences = preferences;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            // Whitespace-only text counts as empty, and the saved value is trimmed before
            // DeviceUtils.formatIp.
            if (!dialog.ipEditText.getText().toString().trim().equals("")) {

                dialog.autoRefresh = false;
                // new Handler() binds to the calling thread's looper, so the flag is reset on the
                // thread that handled the key.
                Handler handler = new Handler();
                handler.postDelayed(new ResetFlagTask(this), 2000);
                Toast.makeText(dialog.getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
                preferences.edit()
                        .putString(
                                "ipconfig",
                                DeviceUtils.formatIp(dialog.ipEditText.getText()
                                        .toString().trim()))
                        .commit();
                // Runs after the new IP is saved above, so the rooms come from the new address.
                dialog.loadRoomInfo();

            } else {
                Toast.makeText(dialog.getApplicationContext(), "请输入IP地址", Toast.LENGTH_LONG).show();
            }
        }
        // Returning false leaves the action unconsumed, so the field's default Done handling still
        // runs.
        return false;
    }
}
