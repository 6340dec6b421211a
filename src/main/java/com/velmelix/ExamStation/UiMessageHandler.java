/*
 * Applies timing updates sent as messages to NewMainActivity's views. what 1 shows
 * countdownSeconds with a seconds suffix in both wait labels, 3 clears both labels, 99 copies part
 * of the exam name into timeText, and any other value is ignored.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UiMessageHandler extends Handler {
    final NewMainActivity activity;

    UiMessageHandler(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.activity.waitLastTimeText.setText(this.activity.countdownSeconds + "秒");
                this.activity.waitLastTime2Text.setText(this.activity.countdownSeconds + "秒");
                return;
            case 3:
                this.activity.waitLastTimeText.setText("");
                this.activity.waitLastTime2Text.setText("");
                return;
            case 99:
                if (this.activity.globalSetting.getExamName() != null && this.activity.timeText != null) {
                    // substring(10, 16) takes the six characters at indices 10 to 15, so an exam
                    // name shorter than 16 characters throws here.
                    this.activity.timeText.setText(this.activity.globalSetting.getExamName().substring(10, 16));
                    Log.i("time", this.activity.globalSetting.getExamName().substring(10, 16));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
