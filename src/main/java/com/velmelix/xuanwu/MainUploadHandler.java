/*
 * Handles messages for the main activity. Message code 10 sends a local beginUpload broadcast that
 * carries the signature path, then empties the activity's score list; other codes are ignored.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class MainUploadHandler extends Handler {
    final MainActivity activity;

    MainUploadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10: {
                GlobalSetting application = (GlobalSetting) activity.getApplication();
                Intent intent = new Intent();

                intent.setAction("beginUpload");
                intent.putExtra("signPath", activity.signaturePath);
                // Sent through LocalBroadcastManager, so only receivers registered inside this
                // app's process get it.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                Log.i("zzz", "addScoreInfo");

                // The list is cleared only after the broadcast has been sent.
                activity.scoreInfos.clear();
                break;
            }
            default: {
                break;
            }
        }
    }
}
