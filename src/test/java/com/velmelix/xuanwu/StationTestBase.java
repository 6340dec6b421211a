/*
 * Shared setup for the station-exam tests. loginAt advances the test server's clock, starts
 * UploadService2, waits for the exam to be fetched and then logs in. It keeps the service and the
 * login screen so that @After can destroy both. Helpers post a score straight to the server, type
 * into the ScanError screen, list the sheet ids in the global mark sheet, and wait until a given
 * screen has been started.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Station-exam screens read the server clock that the upload service keeps. */
abstract class StationTestBase extends AppTestBase {
	/**
	 * Null until loginAt runs, so tests that never log in skip the teardown.
	 */
	private ServiceController<UploadService2> upload;
	private Activity screen;

	/** Delivers what is still queued, then ends the upload service and the screen that the login opened, and their timers. */
	@After
	public void stopScreenAndService() {
		if (upload == null) return;
		waitFor(() -> true);
		upload.destroy();
		if (screen != null) ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
	}

	static GlobalSetting gs() {
		return (GlobalSetting) app();
	}

	/**
	 * Moves the server clock on by the given minutes, runs the upload service that every screen
	 * asks for (Robolectric only records the request; Ion answers a service only while it is listed
	 * as running) and logs in once the service has the server time.
	 */
	Activity loginAt(String user, int minutes) {
		server.advanceMinutes(minutes);
		upload = startUploadService();
		waitFor(() -> gs().getExamName() != null);
		return screen = login(user, "123456");
	}

	/** Records station1's score of a student of exam 1001 on the server, as an earlier scoring would have. */
	void scoreOnServer(String studentId) throws Exception {
		// Posts a form to AddScoreInfo at the host stored under ipconfig, with E_ID 1001, ES_ID
		// 10011, Rater_ID 1001, MS_ID 1 and SI_Score 40 for the given student.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + prefs().getString("ipconfig", "")
				+ "/AppDataInterface/HandScore.aspx/AddScoreInfo").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("E_ID=1001&ES_ID=10011&Rater_ID=1001&MS_ID=1&SI_Score=40&Student_ID=" + studentId).getBytes(StandardCharsets.UTF_8));
		}
		// Any reply other than 200 fails the test at once.
		assertEquals(200, c.getResponseCode());
	}

	/** Types a code into the typed-code screen (ScanError) and presses its button. */
	static void type(ScanError screen, String code) {
		((EditText) screen.findViewById(R.id.editText)).setText(code);
		screen.findViewById(R.id.button).performClick();
		waitFor(() -> true);
	}

	/** The MS_IDs of the sheets handed to multi-sheet scoring. */
	static String sheetIds() {
		StringBuilder ids = new StringBuilder();
		// Comma-joined with no leading comma, so sheets 1 and 3 give 1,3.
		for (com.tormeza.model.MarkSheet.MarkData d : gs().getMarkSheet().mark_sheet_list) ids.append(ids.length() == 0 ? "" : ",").append(d.MS_ID);
		return ids.toString();
	}

	/**
	 * Waits until the screen that the activity started last is of the given type (a screen opened
	 * for a result stays listed as started, and replies come on other threads) and returns its intent.
	 */
	static Intent started(Activity a, Class<?> type) {
		try {
			waitFor(() -> type.getName().equals(lastStartedName(a)));
		} catch (AssertionError timedOut) {
			// On timeout the assert is repeated so the failure shows the expected and the actual
			// class names.
			assertEquals(type.getName(), lastStartedName(a));
		}
		// peekNextStartedActivity leaves the intent in place, so nextStarted still returns it
		// here.
		return nextStarted(a);
	}

	private static String lastStartedName(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}
}
