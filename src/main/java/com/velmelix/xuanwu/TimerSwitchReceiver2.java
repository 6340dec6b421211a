/*
 * Switches the service's clock timer on the "switch" extra. "0" cancels clockTimer and sets it to
 * null. Any other value calls startClockTimer, but only while clockTimer is null.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TimerSwitchReceiver2 extends MyBroadcastReceiver {

    final UploadService2 owner;

    TimerSwitchReceiver2(UploadService2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A missing extra gives null, and the equals call then throws.
        String name = intent.getStringExtra("switch");
        if (name.equals("0")) {//停止计时
            Log.i("UploadService", "关闭计时器");
            if (owner.clockTimer != null) {
                owner.clockTimer.cancel();//取消计时器
                // Clearing the field is what lets a later non-"0" switch pass the null check and
                // start a timer again.
                owner.clockTimer = null;
            }
        } else {//开始计时
            if (owner.clockTimer == null)
                owner.startClockTimer();
        }
    }
}
