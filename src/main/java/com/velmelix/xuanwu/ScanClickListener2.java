/*
 * Click handler for the scan button of ScanScoreActivity. After the permission and camera checks
 * pass, it opens the barcode capture screen, unless no unscored students remain.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;

class ScanClickListener2 implements View.OnClickListener{
    final ScanScoreActivity activity;
    final GlobalSetting globalSetting;
    ScanClickListener2(ScanScoreActivity activity, GlobalSetting gs){
        this.activity = activity;
        this.globalSetting = gs;
    }
    public void onClick(View v) {
        // Camera and storage permissions are requested together under request code 0. When
        // checkPermissions returns false, the click does nothing more here.
        String[] permissions = { Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // 进行权限检查
        if (DeviceUtils.checkPermissions(activity, permissions, 0)) {
            if (DeviceUtils.isCameraAvailable() ) {
                // An unscoredCount of 0 means every student is scored, so the scanner is not
                // opened. Its result returns under request code 1.
                if (activity.unscoredCount== 0) {
                    Toast.makeText(activity.context, "当前考试所有考生已评分完毕",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity,
                            com.velmelix.zxing.app.CaptureActivity.class);
                    activity.startActivityForResult(intent, 1);
                }
            } else {
                // This camera warning uses the application object as its context, not the
                // activity.
                Toast.makeText(globalSetting, "请到系统设置页面开启摄像头权限！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
