/*
 * Periodic timer task for UploadService that moves the service into double-score mode and retries
 * those uploads, and asks for the server time while that is still enabled.
 */
package com.velmelix.xuanwu;

import android.content.Context;

import java.util.TimerTask;

class ScheduledCheckTask extends TimerTask {

    @Override
    public void run()
    {
        // Upload callbacks raise failedCount on every reply, whatever the result, so equality with
        // totalCount means the batch has finished; the counters are then reset for the
        // double-score pass.
        if(service.totalCount == service.failedCount)
        {
            service.doubleScoring = true;
            service.processedCount = 0;
            service.failedCount = 0;
        }
        if(service.doubleScoring)
            service.uploadDoubleScores();
        // Time sync needs a stored, non-empty ipconfig and enabled set to true; ServerTimeCallback
        // clears enabled after a valid reply.
        String ipConfig = service.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", null);
        if(ipConfig != null && !ipConfig.equals("") && service.enabled)
            service.syncServerTime();
    }

    final UploadService service;

    ScheduledCheckTask(UploadService uploadservice)
    {
        super();
        service = uploadservice;
    }
}
