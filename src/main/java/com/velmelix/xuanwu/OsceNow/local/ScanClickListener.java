/*
 * Click handler for OnlineFragment's scan button. Once camera and storage permissions are
 * confirmed and a camera is available, it opens the barcode capture screen, returning early when
 * isDoubleClick reports a repeat tap. In every other case it shows a toast asking the user to
 * enable the permissions.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.zxing.app.CaptureActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * 开启扫码界面
 */

class ScanClickListener implements View.OnClickListener {
    final OnlineFragment fragment;

    ScanClickListener(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    public void onClick(View v) {
        String[] reqPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (DeviceUtils.checkPermissions(fragment.activity, reqPermissions, 333)) {
            //已经获得全部权限
            if(DeviceUtils.isCameraAvailable()){
                if(fragment.isDoubleClick())
                    return ;
                //打开扫码界面
                Intent openCameraIntent = new Intent(fragment.activity,
                        CaptureActivity.class);
                // The activity is started through the fragment rather than the activity, so the
                // scan result comes back to the fragment's onActivityResult with request code 1.
                fragment.startActivityForResult(openCameraIntent, 1);
            }else
                Toast.makeText(fragment.globalSetting,"请到系统设置页面开启摄像头和存储权限！",Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(fragment.globalSetting,"请到系统设置页面开启摄像头和存储权限！",Toast.LENGTH_SHORT).show();
        }
    }
}
