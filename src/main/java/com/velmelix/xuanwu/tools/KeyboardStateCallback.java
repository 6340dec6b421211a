/*
 * Listens for the keyboard closing on SwitchDialog and then stores the IP address typed into the
 * dialog.
 */
package com.velmelix.xuanwu.tools;

import android.content.SharedPreferences;

/**
 * When the keyboard closes, hides the IP field's cursor and keeps a non-empty IP as "ipconfig".
 */
class KeyboardStateCallback implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
    final SwitchDialog dialog;
    final SharedPreferences preferences;

    KeyboardStateCallback(SwitchDialog dialog, SharedPreferences preferences) {
        this.dialog = dialog;
        this.preferences = preferences;
    }

    @Override
    public void onKeyboardShown(int height) {
    }

    @Override
    public void onKeyboardHidden() {
        dialog.ipEditText.setCursorVisible(false);
        String ip = dialog.ipEditText.getText().toString().trim();
        // A blank field leaves the address stored before unchanged.
        if (!ip.equals("")) {
            // The address is saved in formatIp's "host[:port]" form, and commit writes it at once,
            // so the next read of "ipconfig" sees it.
            preferences.edit().putString("ipconfig", DeviceUtils.formatIp(ip)).commit();
        }
    }
}
