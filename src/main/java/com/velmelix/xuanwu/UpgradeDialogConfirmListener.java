/*
 * Positive-button handler for the upgrade prompt raised during version checks; it reaches the
 * login activity and preferences through its VersionCheckCallback. The download starts only when
 * DeviceUtils.checkPermissions returns true for storage read and write under request code 1000.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.DeviceUtils;

class UpgradeDialogConfirmListener implements DialogInterface.OnClickListener {
    final VersionCheckCallback versionCheck;

    UpgradeDialogConfirmListener(VersionCheckCallback versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissionTest = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (DeviceUtils.checkPermissions(versionCheck.loginActivity, permissionTest, 1000)) {
            versionCheck.loginActivity.downloadApk("http://"+ versionCheck.preferences.getString("ipconfig",null)+ versionCheck.loginActivity.updateModel.Android_Url);
        }
    }
}
