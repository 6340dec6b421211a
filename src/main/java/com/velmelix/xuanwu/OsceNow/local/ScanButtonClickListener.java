/*
 * Opens the QR scanner for ScoredFragment2 after three checks: camera and storage permissions,
 * camera availability and a rapid-click guard. The scan result comes back to the fragment under
 * request code 1.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * 点击调用扫描
 */
class ScanButtonClickListener implements View.OnClickListener {
    ScanButtonClickListener(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void onClick(View view) {
        String as[] = {"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // 333 is the request code handed to the permission check.
        if (DeviceUtils.checkPermissions(fragment.activity, as, 333)) {
            if (DeviceUtils.isCameraAvailable()) {
                // When isRapidClick reports a repeat tap, the click is ignored with no message.
                if (!fragment.isRapidClick()) {
                    Intent intent = new Intent(fragment.activity,
                            com.velmelix.zxing.app.CaptureActivity.class);
                    fragment.startActivityForResult(intent, 1);
                }
            } else {
                // Both failure branches show the same escaped toast, using the global settings
                // object as the context.
                Toast.makeText(fragment.globalSetting,
                        "\u8BF7\u5230\u7CFB\u7EDF\u8BBE\u7F6E\u9875\u9762\u5F00\u542F\u6444\u50CF\u5934\u548C\u5B58\u50A8\u6743\u9650\uFF01", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(fragment.globalSetting,
                    "\u8BF7\u5230\u7CFB\u7EDF\u8BBE\u7F6E\u9875\u9762\u5F00\u542F\u6444\u50CF\u5934\u548C\u5B58\u50A8\u6743\u9650\uFF01", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    final ScoredFragment2 fragment;
}
