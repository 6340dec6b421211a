/*
 * Receives the server's time string for UploadService. A value that passes isValidDateTime is
 * stored in lastUploadTag and passed unchanged to GlobalSetting.setExamName. enabled is then
 * cleared, so ScheduledCheckTask stops asking. The parsed time plus the request's round-trip time
 * is computed but only logged.
 */
package com.velmelix.xuanwu;

import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ServerTimeCallback
    implements FutureCallback<String> {

    @Override
    public void onCompleted(Exception exception, String serverTime)
    {
        // A null reply or an invalid format changes nothing, and enabled stays true, so the next
        // timer tick asks again.
        if(serverTime != null && UploadService.isValidDateTime(serverTime))
        {
            UploadService.lastUploadTag = serverTime;
            // startTime is taken when the callback is built. Example: a reply of 12:00:00 after
            // 350 ms becomes 12:00:00.350, which formats back to 12:00:00 at second precision.
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i("time2", String.valueOf(elapsed));
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try
            {
                date = simpledateformat.parse(UploadService.lastUploadTag);
            }
            catch(ParseException parseexception)
            {
                exception.printStackTrace();
            }
            Date date1 = new Date(elapsed + date.getTime());
            String adjustedTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date1);
            Log.i("systemTime", (new StringBuilder("------result------")).append(adjustedTime).toString());
            Log.i("UploadService", (new StringBuilder("systemTime: ")).append(UploadService.lastUploadTag).toString());
            ((GlobalSetting)service.getApplication()).setExamName(UploadService.lastUploadTag);
            service.enabled = false;
        }
    }

    final UploadService service;
    final long startTime;

    ServerTimeCallback(UploadService uploadservice, long l)
    {
        service = uploadservice;
        startTime = l;
    }
}
