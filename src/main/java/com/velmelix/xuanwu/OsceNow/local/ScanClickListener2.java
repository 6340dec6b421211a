/*
 * Starts the QR scanner once camera and storage permissions are granted and a camera is available;
 * the result returns to LocalFragment.onActivityResult under request code 1.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.zxing.app.CaptureActivity;

class ScanClickListener2 implements View.OnClickListener {

    final LocalFragment fragment;

    ScanClickListener2(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onClick(View v) {
        String[] PERMISSION = {
                "android.permission.CAMERA"
                , "android.permission.WRITE_EXTERNAL_STORAGE"};

        if (DeviceUtils.checkPermissions(fragment.activity, PERMISSION, 333)) {
            if (DeviceUtils.isCameraAvailable()) {
                //如果快速双击则不扫描
                if (fragment.isDoubleClick()) {
                    // Only taps that pass both checks update lastClickTime, so a second such tap
                    // within a second of the previous one is ignored.
                    return;
                }

                Intent intent = new Intent(fragment.activity, CaptureActivity.class);
                fragment.startActivityForResult(intent, 1);

            } else {
                // A missing camera shows the same permission hint as a denied permission.
                Toast.makeText(fragment.globalSetting, "请到系统设置页面开启摄像头和存储权限！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.globalSetting, "请到系统设置页面开启摄像头和存储权限！", Toast.LENGTH_SHORT).show();

        }
    }
}
