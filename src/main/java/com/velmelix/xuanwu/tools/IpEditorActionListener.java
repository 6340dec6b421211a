/*
 * Handles the soft keyboard's Done action in IpConfigDialog's IP field, storing the trimmed,
 * formatted address in the dialog's prefs or showing a prompt when the field is blank; the dialog
 * stays open.
 */
package com.velmelix.xuanwu.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class IpEditorActionListener implements TextView.OnEditorActionListener {
final IpConfigDialog dialog;

    IpEditorActionListener(IpConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (!dialog.ipInput.getText().toString().trim().equals("")) {
                Toast.makeText(dialog.context, "设置成功", Toast.LENGTH_LONG).show();
                dialog.prefs.edit().putString("ipconfig", DeviceUtils.formatIp(dialog.ipInput.getText().toString().trim())).commit();
            } else {
                Toast.makeText(dialog.context, "请输入IP地址", Toast.LENGTH_LONG).show();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs.
        return false;
    }
}
