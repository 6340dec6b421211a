/*
 * Starts the splash screen with the package's launcher intent and lets two seconds of main-looper
 * time pass so it opens the login screen. It then makes that screen visible, saves a screenshot
 * named start and checks that the login button is shown.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app from its launcher activity and saves what the screen shows as target/start.png. */
public class StartApp extends AppTestBase {

	@Test
	public void launcherShowsLoginScreen() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().visible().get();
		waitFor(() -> true);
		screenshot(login, "start");
		assertTrue(login.findViewById(R.id.loginButton).isShown());
	}
}
