/*
 * Sets up each Robolectric test of the app and gives the tests their shared screen helpers. Before
 * each test it clears process-wide static state that an earlier test in the same JVM left behind:
 * the database manager, local broadcasts, screen sheets and tap times. It then starts an
 * ExamServer unless the server property names one, and stores that address under ipconfig. After
 * each test it drains the paused main looper until photo loading and failed requests have
 * delivered. The helpers log in, start the activity an intent names, idle the looper while
 * polling, read and confirm alerts, collect views, draw strokes and save screenshots.
 */
package com.velmelix.xuanwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import examserver.ExamServer;

/**
 * Starts the exam-server stand-in on free loopback ports and points the app's settings at it, or,
 * with -Dserver=HOST:PORT, points them at a stand-in that is already running.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	/**
	 * Null when -Dserver names a running server, and also when a test stops the server and clears
	 * this field itself; stopServer then skips the stop.
	 */
	protected ExamServer server;

	@Before
	public void startServer() throws Exception {
		// Each test stands for a new process: forget the process-wide database that an earlier test opened.
		for (String name : new String[] {"instance", "helper"}) {
			// The fields are static, so set(null, null) needs no target object; if either field is
			// renamed, every test fails here with NoSuchFieldException.
			java.lang.reflect.Field field = com.velmelix.db.DatabaseManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// ... and the process-wide local broadcast receivers (an earlier test's screens and service).
		java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		// ... and what the screens keep in static fields from the server or the database (sheets, OsceNow's
		// tasks and scored records), which a wait or a tap would take for this test's own.
		MainActivity.markSheet = null;
		ScanScoreActivity.markSheet = null;
		// This field gets a new, empty model rather than null, unlike the fields around it.
		com.velmelix.xuanwu.OsceNow.local.ScoredFragment.checkInfo = new com.tormeza.model.CheckInfoModle();
		com.velmelix.xuanwu.OsceNow.local.ScoredFragment2.scoredRecords = null;
		// ... and the last-tap times that the score screens keep to ignore a second tap.
		for (Class<?> screen : new Class<?>[] {ScoreActivity.class, com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity.class}) {
			java.lang.reflect.Field tap = screen.getDeclaredField("lastClickTime");
			tap.setAccessible(true);
			// Zero puts the last tap at time zero for each screen's comparison with the clock.
			tap.set(null, 0L);
		}
		// When the property is set, no server is started and the given HOST:PORT is used as is;
		// otherwise ports 0, 0 have ExamServer pick free ones, and httpPort() reads back the one
		// in use.
		String running = System.getProperty("server");
		if (running == null) server = ExamServer.start(0, 0);
		// commit() writes synchronously, so the address is stored before the test body builds its
		// first screen.
		prefs().edit().putString("ipconfig", running != null ? running : "127.0.0.1:" + server.httpPort()).commit();
	}

	/**
	 * Runs after the test body even when the body failed.
	 */
	@After
	public void stopServer() throws Exception {
		// The list screen loads its photos on a thread of its own, which ends with a message to the
		// screen's (static) handler: let it end here, not in the next test.
		long end = System.currentTimeMillis() + 10000;
		// Finds the loader by scanning every live thread's stack for a PhotoLoader frame. It gives
		// up silently after 10 seconds, and idling between checks lets the thread's final message
		// reach the handler.
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> java.util.Arrays
				.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().equals(PhotoLoader.class.getName())))) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Skipped when the test stopped the server and cleared the field, or when -Dserver was
		// given.
		if (server != null) server.stop();
		// Other requests still under way fail once the server is gone; their replies come through the
		// main looper, and they must not reach the next test's screens.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		MainActivity.handler = null;
	}

	/**
	 * Opens the login screen (agreement already accepted), logs in with name and password through its
	 * own views and returns the screen that the login started, created and resumed.
	 */
	protected static Activity login(String user, String password) {
		// loginScreen() presets the agreed flag, so the agreement dialog does not sit over the
		// login views.
		LoginActivity login = loginScreen();
		((android.widget.EditText) login.findViewById(R.id.usernameField)).setText(user);
		((android.widget.EditText) login.findViewById(R.id.passwordField)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		// started() idles the looper until the login screen starts its next screen, which needs
		// the server's reply; start() then builds and resumes that screen.
		return start(started(login));
	}

	protected static LoginActivity loginScreen() {
		// Mode 0 is Context.MODE_PRIVATE; a true agreed flag is what keeps the agreement dialog
		// from showing.
		app().getSharedPreferences("share_data", 0).edit().putBoolean("agreed", true).commit();
		// setup() runs create, start, post-create, resume and visible, so the returned screen is
		// ready to take clicks.
		return org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Creates and resumes the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must be explicit; an
			// implicit one has a null component and throws NullPointerException here. The cast is
			// unchecked, so a wrong T shows up as ClassCastException at the caller.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A component that names a class missing from the classpath fails the test as an
			// assertion, not as an error.
			throw new AssertionError(e);
		}
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static android.content.SharedPreferences prefs() {
		// This is the store for ipconfig, socketIp and the mode settings that the tests change.
		return app().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// The limit is 15 seconds. The condition is checked before each idle, so one that already
		// holds costs one final idle, which makes waitFor(() -> true) a single idle of the main
		// looper.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives network threads time to post. An interruption is rethrown unchecked
			// because waitFor declares no checked exception.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextStarted(Activity a) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each start is
		// returned once; it returns null when nothing is queued.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for the next screen that the activity starts and returns its intent. */
	protected static Intent started(Activity a) {
		// peek leaves the intent queued, so the nextStarted call below returns that same intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a);
	}

	/** The class name of the next screen that the activity starts, once it has started it. */
	protected static String startedName(Activity a) {
		return started(a).getComponent().getClassName();
	}

	/**
	 * Runs UploadService2 as AppLifecycleTracker starts it, listed as running as the system would
	 * (Robolectric only records the request; Ion sends nothing for a service that is not running).
	 */
	protected static ServiceController<UploadService2> startUploadService() {
		// Replaces any running-service list set earlier on the ActivityManager shadow with this
		// single entry.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app(), UploadService2.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
		// Calls onStartCommand directly with flags 0 and start id 1, rather than going through
		// startService.
		return org.robolectric.Robolectric.buildService(UploadService2.class, new Intent(app(), UploadService2.class)).create().startCommand(0, 1);
	}

	/** The message of the latest alert while it is showing, else null. */
	protected static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null both for no alert and for a dismissed one, so a test can check that a
		// dialog closed.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	/** Presses OK on the latest alert and lets the main looper run what that posts. */
	protected static void confirmDialog() {
		// Throws NullPointerException when no alert has been shown yet in this test.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Because the condition is always true, this is one idle, which runs what the OK handler
		// posted.
		waitFor(() -> true);
	}

	/** The view and all views below it that are of the given type, depth first. */
	protected static <T extends View> List<T> views(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v)) out.add(type.cast(v));
		// Each child's matches are added after the parent's, so the order is pre-order. A view
		// that is not a ViewGroup ends the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** The text of a TextView of the activity. */
	protected static String text(Activity a, int id) {
		// Throws ClassCastException when the id is not a TextView, and NullPointerException when
		// the activity has no view with that id.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** One stroke across the view, as a finger draws it. */
	protected static void drawStroke(View v) {
		// All three events share down time t. The move and up follow 10 and 20 ms later, going
		// from (10,10) to (60,40) in view coordinates.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
	}

	/** Saves what the activity's window shows as target/NAME.png. */
	protected static void screenshot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// Math.max(1, …) avoids createBitmap's exception for a window not yet laid out, whose size
		// is 0; such a window gives a 1x1 image.
		Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The path is relative to the test's working directory, and the target folder must already
		// exist.
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
