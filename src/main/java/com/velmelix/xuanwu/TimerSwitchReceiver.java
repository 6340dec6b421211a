/*
 * Turns UploadService's clock timer on or off from broadcasts. A switch value of "0" cancels
 * clockTimer and clears it. Any other value starts the timer only when none is running, so
 * repeated start broadcasts never stack timers.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TimerSwitchReceiver extends MyBroadcastReceiver {

    @Override
    public void onReceive(Context context1, Intent intent)
    {
        super.onReceive(context1, intent);
        // Every broadcast must carry the switch extra, because getStringExtra returns null without
        // it and equals would then throw.
        if(intent.getStringExtra("switch").equals("0"))
        {
            Log.i("UploadService", "关闭计时器");
            if(service.clockTimer != null)
            {
                service.clockTimer.cancel();
                service.clockTimer = null;
            }
        } else
        if(service.clockTimer == null)
            service.startClockTimer();
    }

    final UploadService service;

    TimerSwitchReceiver(UploadService uploadservice)
    {
        super();
        service = uploadservice;
    }
}
