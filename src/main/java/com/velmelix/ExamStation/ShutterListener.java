/*
 * Camera shutter callback that does nothing when the shutter fires.
 */
package com.velmelix.ExamStation;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback
{
    final PictureActivity activity;

    ShutterListener(PictureActivity pictureActivity)
    {
        activity = pictureActivity;
    }

    public void onShutter()
    {
    }
}
