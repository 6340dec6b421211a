/*
 * Click handler that starts the capture screen for a result with frontCamera set to "0", once the
 * camera and storage permissions pass the DeviceUtils check.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.zxing.app.CaptureActivity;

class ScanClickListener implements View.OnClickListener
{
    final SignInActivity activity;

    ScanClickListener(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onClick(View view){
        String[] requestPermissions = { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // When checkPermissions returns false, the click does nothing further here.
        if (DeviceUtils.checkPermissions(activity, requestPermissions, activity.permissionRequestCode)){
            // If no camera is available, a toast asks the user to turn on camera access in system
            // settings.
            if (DeviceUtils.isCameraAvailable()){
                // A scan already in progress makes the click a no-op, so two capture screens are
                // not stacked.
                if (!activity.isScanning()){
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    intent.putExtra("frontCamera", "0");
                    activity.startActivityForResult(intent, activity.scanRequestCode);
                }
            }
            else
                Toast.makeText(activity, "请到系统设置页面开启摄像头权限！", Toast.LENGTH_SHORT).show();
        }
    }
}
