/*
 * One shared instance, installed by init as the process-wide uncaught-exception handler. It logs
 * with the tag CrashHandler, then passes the exception to the handler that was installed before
 * it, so the normal crash handling still follows. If there was no earlier handler, it only logs.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the system's default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** A second init (a new application object in the same process) keeps the system's handler, not this one. */
    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, ex);
    }
}
