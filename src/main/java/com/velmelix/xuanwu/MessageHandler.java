package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs on the looper of the thread that builds it. Code 2 rechecks the student state, and code 3
 * points scanList at itemList when the item list exists. Other codes are ignored.
 */
class MessageHandler extends Handler {
    final ScanError activity;
    GlobalSetting app;

    MessageHandler(ScanError activity) {
        this.activity = activity;
        this.app = (GlobalSetting) activity.getApplication();
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                Log.i("ScanScoreActivity", "handleMessage2: ");
                this.activity.checkStudentState();
                break;
            case 3:
                Log.i("ScanScoreActivity", "handleMessage3: ");
                if (this.app.getItemList() != null) {
                    this.activity.scanList = this.app.itemList;
                    Log.i("ScanScoreActivity", "filterStudentArray:" + this.activity.scanList);
                }
                break;
            default:
                break;
        }
    }
}
