/*
 * The countdown starts in the constructor and never restarts on activity, so the activity closes
 * five minutes after creation unless shutdown cancels it first. The Handler binds to the creating
 * thread's looper, so the timer must be built on a looper thread.
 */
package com.velmelix.scanner.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫描界面闲置 5 分钟后自动关闭。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler();
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
