/*
 * Tests the splash screen's timed hand-off. With a network, it records no intent until two seconds
 * of main-looper time have run, then starts LoginActivity and finishes. With Wi-Fi marked
 * disconnected, it shows the no-network dialog instead, and the dialog's OK button finishes the
 * activity.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;


/** Job: start — the splash screen, then the login screen; with no Wi-Fi the no-network dialog ends the app. */
public class StartupTest extends AppTestBase {

	@Test
	public void splashOpensLoginAfterTwoSeconds() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started before the delay has run.
		assertEquals(null, nextStarted(splash));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void noWifiShowsDialogAndClosingItEndsTheApp() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is marked disconnected before the splash screen is built, so the splash screen
		// finds no Wi-Fi.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("没有网络可用", ((TextView) dialog.findViewById(R.id.tablet_text)).getText().toString());
		// The dialog replaces the hand-off, so no login screen is started.
		assertEquals(null, nextStarted(splash));
		dialog.findViewById(R.id.tablet_ok).performClick();
		assertTrue(splash.isFinishing());
	}
}
