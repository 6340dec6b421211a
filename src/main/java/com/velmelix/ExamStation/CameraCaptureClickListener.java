/*
 * Opens the photo screen for the waiting student after three checks. The device must have a
 * camera, at least one of the two wait name labels must hold text, and the camera and storage
 * permission check must pass. PictureActivity is started under request code 123, and
 * cameraReturned is set right after it launches.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class CameraCaptureClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    CameraCaptureClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.hasCamera()) {
            Toast.makeText(this.activity.activity, "当前设备不支持拍照功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns silently when both labels equal "", so no photo is taken while no student is
        // shown.
        if (this.activity.waitUserNameText.getText().equals("") && this.activity.waitUserName2Text.getText().equals("")) {
            return;
        }
        String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (DeviceUtils.checkPermissions(this.activity.activity, permissions, 444)) {
            if (DeviceUtils.isCameraAvailable()) {
                Intent pictureIntent = new Intent(this.activity, PictureActivity.class);
                this.activity.startActivityForResult(pictureIntent, 123);
                this.activity.cameraReturned = true;
                return;
            }
            // Reached only when the permission check passes but the camera reports itself
            // unavailable; a toast points the user to the system settings.
            DeviceUtils.showToast("请到系统设置页面开启摄像头权限", this.activity);
        }
    }
}
