/*
 * Works like the plain capture listener, but checks the loaded student record instead of label
 * text. examUserInfo must exist with a non-empty NextTrueName, and the permission check must pass.
 * PictureActivity then opens under request code 123 only if NextStuUID is neither null nor empty,
 * and cameraReturned is set.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class CameraCaptureWithNameClickListener implements View.OnClickListener {
    final NewMainActivity activity;

    CameraCaptureWithNameClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.hasCamera()) {
            Toast.makeText(this.activity.activity, "当前设备不支持拍照功能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.examUserInfo == null || this.activity.examUserInfo.NextTrueName == null || this.activity.examUserInfo.NextTrueName.equals("")) {
            return;
        }
        String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // The first null check on examUserInfo is always false here, because the guard above
        // already returned for null; this reduces to requiring a non-empty UID.
        if (DeviceUtils.checkPermissions(this.activity.activity, permissions, 444) && (this.activity.examUserInfo == null || this.activity.examUserInfo.NextStuUID == null || !this.activity.examUserInfo.NextStuUID.equals(""))) {
            // Together with the test above, this makes both bad UIDs skip the launch: NextStuUID
            // "" fails the outer test, and null passes it but fails here.
            if (this.activity.examUserInfo == null || this.activity.examUserInfo.NextStuUID != null) {
                Intent pictureIntent = new Intent(this.activity, PictureActivity.class);
                this.activity.startActivityForResult(pictureIntent, 123);
                this.activity.cameraReturned = true;
            }
        }
    }
}
