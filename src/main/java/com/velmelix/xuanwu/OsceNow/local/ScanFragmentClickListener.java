/*
 * Opens the QR scanner for ScoredFragment once camera and storage permissions are granted and a
 * camera is available, and only if isDoubleClick does not flag a repeat. The result returns to the
 * fragment with request code 1.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.zxing.app.CaptureActivity;

class ScanFragmentClickListener
        implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        String as[] = {
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // Permission request code 333 is passed along to the check.
        if(DeviceUtils.checkPermissions(fragment.activity, as, 333))
        {
            if(DeviceUtils.isCameraAvailable())
            {
                // A flagged double tap is dropped silently, without any toast.
                if(!fragment.isDoubleClick())
                {
                    Intent intent = new Intent(fragment.activity, CaptureActivity.class);
                    fragment.startActivityForResult(intent, 1);
                }
            } else
            {
                // Missing permission and an unavailable camera both show this same escaped toast
                // through settings.
                Toast.makeText(fragment.settings, "\u8BF7\u5230\u7CFB\u7EDF\u8BBE\u7F6E\u9875\u9762\u5F00\u542F\u6444\u50CF\u5934\u548C\u5B58\u50A8\u6743\u9650\uFF01", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(fragment.settings, "\u8BF7\u5230\u7CFB\u7EDF\u8BBE\u7F6E\u9875\u9762\u5F00\u542F\u6444\u50CF\u5934\u548C\u5B58\u50A8\u6743\u9650\uFF01", Toast.LENGTH_SHORT).show();
        }
    }

    ScanFragmentClickListener(ScoredFragment scoredfragment)
    {
        fragment = scoredfragment;
    }

    final ScoredFragment fragment;
}
