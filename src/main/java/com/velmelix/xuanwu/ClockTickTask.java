/*
 * On the timer's thread, parses the stored time string, adds 1000 ms and writes it back in the
 * same format. Example: "…12:00:59" becomes "…12:01:00", and day, month and year roll over through
 * Date arithmetic.
 */
package com.velmelix.xuanwu;

import android.app.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * Advances the server time kept in GlobalSetting's exam name ("yyyy-MM-dd HH:mm:ss") by one second,
 * so screens show a running clock between time syncs.
 */
class ClockTickTask extends TimerTask {
    final Service service;
    /**
     * SimpleDateFormat is not thread-safe; each task keeps its own and uses it only on its timer's
     * thread.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Either upload service; both keep the clock. */
    ClockTickTask(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        GlobalSetting setting = (GlobalSetting) service.getApplication();
        String now = setting.getExamName();
        // No time has been set yet, so this tick is skipped.
        if (now == null)
            return;
        try {
            setting.setExamName(format.format(new Date(format.parse(now).getTime() + 1000)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
