/*
 * Media scanner callback for the saved picture; it only logs the scanned path and does not pass
 * the content Uri back to the picture screen.
 */
package com.velmelix.ExamStation;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final PictureActivity activity;

    MediaScanListener(PictureActivity pictureActivity)
    {
        activity = pictureActivity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri){
        Log.i("TAG", "Finished scanning " + path);
    }
}
