/*
 * Confirm-button handler for an upgrade dialog that starts downloading the update package only
 * when DeviceUtils.checkPermissions returns true for storage read and write under request code
 * 1000.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.DeviceUtils;

class LoginUpgradeConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginUpgradeConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissionTest = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (DeviceUtils.checkPermissions(activity, permissionTest, 1000)) {
            activity.downloadApk("http://" + activity.sharedPreferences.getString("ipconfig", null) + activity.updateModel.Android_Url);
        }
    }
}
