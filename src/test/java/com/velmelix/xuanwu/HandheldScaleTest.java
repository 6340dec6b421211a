/*
 * Walks the handheld scale job from the login screen's handheld link: student lookup, the scale
 * table, two signatures and submission, then a check of the failure path for an unknown code. The
 * first test stops the server before the lookup and restarts it on the same HTTP port. The select
 * screen's fetch thread therefore has to survive connection failures and succeed once the server
 * is back. This flow's dialogs use a layout with tablet_text and tablet_ok, so they are read
 * through message() rather than the AlertDialog helpers.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import examserver.ExamServer;

/**
 * Job 52, the handheld scale, from the login screen's link: exam code and student card (the fetch
 * retried while the server is down), the fixed table with the font buttons, the examiner's
 * signature, the preview's signature and submit, then back for the next student.
 */
public class HandheldScaleTest extends AppTestBase {

	@Test
	public void lookUpScoreSignSubmitThenNextStudent() throws Exception {
		SeclectTableActivity select = selectScreen();
		// The port is kept so the restarted server answers at the address already stored in
		// ipconfig.
		int port = server.httpPort();
		server.stop();
		lookUp(select, "100101");
		// The pause gives the fetch thread time to meet the stopped server before the test checks
		// that it is still alive.
		Thread.sleep(100);
		assertTrue("the fetch keeps retrying while the server is down", select.fetchThread.isAlive());
		// Reusing the same HTTP port keeps the stored ipconfig valid, so the retrying fetch
		// reaches the new server.
		server = ExamServer.start(port, 0);
		waitFor(() -> !select.fetchingInfo);
		assertEquals("林小雨", select.trueNameText.getText().toString());
		assertEquals("2021001", select.studentCodeText.getText().toString());
		assertEquals("临床2101班", select.orgText.getText().toString());
		assertNotNull(select.studentPhoto);
		assertFalse(select.loadingDialog.isShowing());

		select.findViewById(R.id.nextStep).performClick();
		// nextStep stores the looked-up code under studentnum before it starts the scale screen.
		assertEquals("100101", prefs().getString("studentnum", ""));
		HandheldscaleActivity scale = start(nextStarted(select));
		scale.largeFontButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The large-font button stores 6 under fontSize and swaps the list over to fontAdapter.
		assertEquals(6f, prefs().getFloat("fontSize", 0), 0);
		assertSame(scale.fontAdapter, scale.itemListView.getAdapter());
		assertEquals(3, scale.itemListView.getCount());
		// Tapping cuo1 in the first row writes "0" under key "1" of the map held at key "4" of
		// that row's item.
		scale.itemListView.getChildAt(0).findViewWithTag("cuo1").performClick();
		assertEquals("0", ((Map) scale.itemList.get(0).get("4")).get("1"));

		scale.findViewById(R.id.sign).performClick();
		HandwritingActivity hw = start(nextStarted(scale));
		hw.findViewById(R.id.submit).performClick();
		// Submit starts nothing until a signature exists, so nextStarted returns null.
		assertEquals("no submit before signing", null, nextStarted(hw));
		hw.signButton.performClick();
		// The pad dialog is fetched first, and the idle then lays out its views so the stroke
		// lands on a sized view.
		Dialog pad = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		drawStroke(pad.findViewById(R.id.tablet_view));
		pad.findViewById(R.id.tablet_ok).performClick();
		hw.findViewById(R.id.submit).performClick();
		// The examiner's signature is saved under qianmingImages, named after the looked-up code
		// 100101.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "qianmingImages/100101.png").isFile());

		PreviewActivity preview = start(nextStarted(hw));
		drawStroke(preview.signatureView);
		preview.findViewById(R.id.tablet_ok).performClick();
		preview.findViewById(R.id.submit).performClick();
		// Submission completes off the main thread, so the test polls until the app's dialog shows
		// its done text.
		waitFor(() -> "数据已提交".equals(message()));
		ShadowDialog.getLatestDialog().findViewById(R.id.tablet_ok).performClick();
		assertEquals(SeclectTableActivity.class.getName(), nextStarted(preview).getComponent().getClassName());
		assertEquals("1", prefs().getString("studenttruenum", ""));
		// After submission the signature folder is gone and studenttruenum reads 1.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "qianmingImages").exists());
	}

	@Test
	public void unknownCodeGetsTheFetchFailureMessage() {
		SeclectTableActivity select = selectScreen();
		lookUp(select, "999999");
		waitFor(() -> !select.fetchingInfo);
		// Unlike a stopped server, an unknown code ends the fetch and shows the failure text.
		assertEquals("数据获取失败", message());
		assertFalse(select.loadingDialog.isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tablet_ok).performClick();
		// The dialog's OK button goes back to the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(select).getComponent().getClassName());
	}

	static SeclectTableActivity selectScreen() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.handheld).performClick();
		return start(nextStarted(login));
	}

	static void lookUp(SeclectTableActivity select, String code) {
		select.codeEdit.setText(code);
		// IME_ACTION_DONE runs the lookup the same way the keyboard's done key would.
		select.codeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null both when no dialog is shown and when the latest dialog has no tablet_text
		// view.
		TextView t = d == null ? null : d.findViewById(R.id.tablet_text);
		return t == null ? null : t.getText().toString();
	}
}
