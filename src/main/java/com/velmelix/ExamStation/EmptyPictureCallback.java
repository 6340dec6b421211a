/*
 * Camera picture callback that discards the image bytes it receives and leaves the picture screen
 * unchanged.
 */
package com.velmelix.ExamStation;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback
{
    final PictureActivity activity;

    EmptyPictureCallback(PictureActivity pictureActivity)
    {
        activity = pictureActivity;
    }

    public void onPictureTaken(byte[] bytes, Camera camera)
    {
    }
}
