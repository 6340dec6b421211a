/*
 * Shows the splash layout and, after a 2000 ms delay, checks whether the WiFi network is
 * available. If it is, it opens LoginActivity and closes itself; if not, it shows a ConfirmDialog
 * with a no-network message and a SplashFinishCallback built from the check task.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsoluteLayout;

import com.velmelix.xuanwu.tools.ConfirmDialog;

public class SplashActivity extends Activity {

	double scaleRatio = 0; /** 屏幕缩放比例 */
	private AbsoluteLayout scaleLayout;/* 需缩放的内容 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		scaleLayout = (AbsoluteLayout) findViewById(R.id.relativescale);

		// 延时2秒后检查网络
		new Handler().postDelayed(new NetworkCheckTask(), 2000);
	}

	class NetworkCheckTask implements Runnable {
		final SplashActivity activity = SplashActivity.this;

		@Override
		public void run() {
			// Availability is judged only from the WiFi NetworkInfo, so a device with mobile data
			// alone takes the dialog branch here.
			if (!isNetworkAvailable(getApplicationContext())) {
				ConfirmDialog  dialog = new ConfirmDialog(SplashActivity.this,R.style.MyDialog, 					
						new SplashFinishCallback(this), "没有网络可用", false);
				dialog.show();
			} else {
				SplashActivity.this.startActivity(new Intent(getApplication(), LoginActivity.class));				

				// Finishing removes the splash, so pressing back on the login screen does not
				// return here.
				SplashActivity.this.finish();
			}
		}

		public boolean isNetworkAvailable(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return mWifi.isAvailable();
		}
	}
}
