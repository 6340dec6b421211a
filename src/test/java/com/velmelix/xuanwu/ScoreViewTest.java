/*
 * Checks the screens that show an existing score. Each test first creates that score, either by
 * posting a signed score to the server's HandScore.aspx interface or by writing a row straight
 * into the tablet's studentinfo table. It then opens a viewer from the station list, the scan
 * list, the offline results or a group list, and compares the texts and picture widths the drawn
 * screen shows. Remarks are typed into the CommentActivity the viewer opens, its result is handed
 * back by hand, and the remark is then read back from the server or the local table. The two
 * signature pads are 160 and 120 px wide, so the assertions can tell them apart.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velmelix.db.ScoreDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Jobs: view a scored student (both viewers, online and offline, with the remark) and a group's scores. */
public class ScoreViewTest extends AppTestBase {

	/** Calls the stand-in as the app does (multipart); with signs, adds signature pads 160 and 120 px wide. */
	private String call(String method, boolean signs, String... fields) throws Exception {
		// The body is built in memory so the signature bitmaps can be compressed straight into the
		// same stream as the text fields.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// fields alternates names and values, so an odd count fails on fields[i + 1] with an index
		// error.
		for (int i = 0; i < fields.length; i += 2)
			body.write(("--b\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		// Two signature parts are sent, named "image" and "image2"; 160 - 40 * i makes them 160 px
		// and then 120 px wide.
		for (int i = 0; signs && i < 2; i++) {
			body.write(("--b\r\nContent-Disposition: form-data; name=\"image" + (i == 0 ? "" : "2") + "\"; filename=\"s.png\"\r\n\r\n").getBytes());
			Bitmap.createBitmap(160 - 40 * i, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, body);
			body.write("\r\n".getBytes());
		}
		// The closing boundary ends the multipart body; the boundary string "b" matches the
		// Content-Type set below.
		body.write("--b--\r\n".getBytes());
		// The host comes from the saved ipconfig preference, the same address the app itself uses.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + prefs().getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/" + method).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		// The output stream is closed before reading, so the whole body is sent before the reply
		// is read.
		try (OutputStream o = c.getOutputStream()) {
			body.writeTo(o);
		}
		// Reading the input stream performs the request; HttpURLConnection throws an IOException
		// here on an error status, which fails the test.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A judge's signed score: where = "E_ID,ES_ID,Room_ID,Rater_ID,EU_ID,MS_ID", items = "MSI_ID:score,...". */
	private void score(String where, String student, String total, String items) throws Exception {
		String[] w = where.split(",");
		StringBuilder json = new StringBuilder();
		// Each "MSI_ID:score" pair becomes one JSON object by replacing the colon: "10101:8" turns
		// into {"MSI_ID":"10101","Item_Score":"8"}. The first object opens the array with "["
		// because the builder is still empty.
		for (String it : items.split(",")) json.append(json.length() == 0 ? "[" : ",").append("{\"MSI_ID\":\"").append(it.replace(":", "\",\"Item_Score\":\"")).append("\"}");
		// The total is sent as given, not summed here; in scoredStationList it is 32 = 8 + 15 + 5
		// + 4.
		call("AddScoreInfo", true, "E_ID", w[0], "ES_ID", w[1], "Room_ID", w[2], "Rater_ID", w[3], "EU_ID", w[4], "MS_ID", w[5],
				"Student_ID", student, "SI_Score", total, "SI_Items", json + "]");
	}

	private String storedRemark(String exam, String station) throws Exception {
		// Only student 2001 is ever looked up, which matches every score these tests post.
		String reply = call("SearchStudentScore", false, "E_ID", exam, "ES_ID", station, "Student_U_ID", "2001");
		return JsonParser.parseString(reply).getAsJsonObject().get("Remark").getAsString();
	}

	/** What the laid-out, drawn screen shows: each text, and "picture W" for each picture W px wide. */
	private static List<String> shown(Activity a) {
		// Idling the main looper lets pending layout and posted work run, so the views hold their
		// loaded values.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)));   // images load when drawn
		List<String> out = new ArrayList<>();
		// Every view under the decor view is visited, so button and edit texts are collected along
		// with the labels.
		for (View v : views(root, View.class)) {
			if (v instanceof TextView) out.add(((TextView) v).getText().toString());
			// Only an ImageView that has a drawable counts; its intrinsic width is what tells the
			// 160 px pad from the 120 px one.
			if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) out.add("picture " + ((ImageView) v).getDrawable().getIntrinsicWidth());
		}
		return out;
	}

	/** Writes the remark in the CommentActivity that the viewer opened and hands its result back. */
	private static void editRemark(Activity viewer, String text) {
		// The viewer started CommentActivity for a result; nextStarted takes that intent so it can
		// be brought up.
		Intent open = nextStarted(viewer);
		CommentActivity comment = start(open);
		((EditText) comment.findViewById(R.id.edit)).setText(text);
		comment.findViewById(R.id.submit).performClick();
		// Robolectric does not pass results between activities by itself, so the comment screen's
		// result code and intent are delivered to the viewer here.
		shadowOf(viewer).receiveResult(open, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
	}

	private MainActivity scoredStationList() throws Exception {
		// The score uses exam 1001, station 10011, room 101, rater 1001, EU 30001 and sheet 1, and
		// is posted before the login so the station list already shows 2001 as scored.
		score("1001,10011,101,1001,30001,1", "2001", "32", "10101:8,10102:15,10103:5,10201:4");
		MainActivity main = (MainActivity) login("station1", "123456");
		// studentList fills after the login's requests, so the test waits for it before using the
		// list.
		waitFor(() -> !main.studentList.isEmpty());
		return main;
	}

	/** Taps the scored row on the list's 已考 segment. */
	private static ScoreViewSeeNewActivity openScoredRow(MainActivity main) {
		// secondButton is the list's scored segment; the idle lets the list rebuild before its
		// first row is tapped.
		main.segment.secondButton.performClick();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		((ViewGroup) ((ListView) main.findViewById(R.id.list)).getChildAt(0)).getChildAt(1).performClick();
		return start(nextStarted(main));
	}

	@Test
	public void scoredRowShowsItemsTotalsSignaturesAndSavesTheRemark() throws Exception {
		ScoreViewSeeNewActivity v = openScoredRow(scoredStationList());
		// The signatures load only when drawn, so shown is polled until both pad widths appear.
		waitFor(() -> shown(v).containsAll(List.of("picture 160", "picture 120")));
		assertTrue(shown(v).containsAll(List.of("病史采集评分表", "32", "/45", "28.00", "8/10", "15/20", "-1/5", "添加评语")));
		((View) v.addRemarkText.getParent()).performClick();
		editRemark(v, "问诊条理清楚");
		// remarkText becomes visible only after the remark is handled, so the server check waits
		// for it.
		waitFor(() -> v.remarkText.getVisibility() == View.VISIBLE);
		assertEquals("问诊条理清楚", storedRemark("1001", "10011"));
	}

	@Test
	public void scanListOpensTheOlderViewerWithBothSignatures() throws Exception {
		// Exam 1002, station 10021, rater 1004, sheet 3: two items scored 5 and 7 for a total of
		// 12.
		score("1002,10021,201,1004,30004,3", "2001", "12", "30101:5,30201:7");
		Activity response = login("single1", "123456");
		response.findViewById(R.id.tvSetting).performClick();
		SettingActivity settings = start(nextStarted(response));
		// The right segment in the settings switches scoring to scan mode; leaving through back
		// then opens ScanScoreActivity.
		settings.segmentSetScan.getSegRightText().performClick();       // 扫码
		settings.findViewById(R.id.TVBack).performClick();
		ScanScoreActivity scan = start(nextStarted(settings));
		// The scan list holds exactly the one scored student.
		waitFor(() -> scan.adapter.getCount() == 1);
		((ListView) scan.findViewById(R.id.list)).performItemClick(null, 0, 0);
		ScoreViewSeeActivity v = start(nextStarted(scan));
		waitFor(() -> shown(v).containsAll(List.of("picture 160", "picture 120")));
		assertTrue(shown(v).containsAll(List.of("心肺复苏评分表", "林小雨", "12", "40.00", "5.00", "10.00", "7/10", "-1/10")));
		((View) v.remarkText.getParent()).performClick();
		editRemark(v, "按压到位");
		waitFor(() -> v.remarkText.getVisibility() == View.VISIBLE);
		assertEquals("按压到位", storedRemark("1002", "10021"));
	}

	@Test
	public void offlineResultOpensTheOlderViewerAndKeepsTheRemarkOnTheTablet() throws Exception {
		// The signature file sits in the app's files directory, and its path is stored in the
		// row's image column.
		File sign = new File(app().getFilesDir(), "sign.png");
		try (FileOutputStream o = new FileOutputStream(sign)) {
			Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		ContentValues row = new ContentValues();   // a score the tablet kept while the server was out of reach
		// Name/value pairs for the row. The si_items JSON has one group holding one child scored
		// 9.5 of 10, which the viewer shows as 9.5/10 and 9.50.
		String[] values = {"e_id", "1001", "student_name", "林小雨", "student_num", "2021001", "si_score", "9.5", "image", sign.getPath(),
				"score_status", "0", "exam_name", "内科技能考核", "station_name", "病史采集", "room_names", "101考室", "create_time", "2024-12-14 09:00:00",
				"si_items", "{\"MS_Name\":\"病史采集评分表\",\"MS_Sum\":\"45\",\"item_list\":[{\"MSI_Item\":\"问诊内容\",\"MSI_Score\":\"35\","
						+ "\"children_item_list\":[{\"MSI_Item\":\"主诉\",\"MSI_Score\":\"10\",\"Item_Score\":\"9.5\"}]}]}"};
		for (int i = 0; i < values.length; i += 2) row.put(values[i], values[i + 1]);
		// The row goes straight into studentinfo through the app's own helper, so the offline list
		// reads it without any server.
		new ScoreDatabaseHelper(app()).getWritableDatabase().insert("studentinfo", null, row);
		// The offline results are reached from the login screen, before any login.
		LoginActivity login = loginScreen();
		login.findViewById(R.id.offlineResults).performClick();
		offlineResults list = start(nextStarted(login));
		((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		ScoreViewSeeActivity v = start(nextStarted(list));
		assertTrue(shown(v).containsAll(List.of("病史采集评分表", "林小雨", "2021001", "9.5", "45", "9.50", "10.00", "9.5/10", "添加评语", "picture 160")));
		((View) v.remarkText.getParent()).performClick();
		editRemark(v, "已复核");
		// No wait is needed: the offline viewer shows the remark at once, because it keeps it in
		// the local row.
		assertEquals(View.VISIBLE, v.remarkText.getVisibility());
		// The remark is read back from the same row; the table holds only this one row, so the
		// first row is it.
		Cursor c = new ScoreDatabaseHelper(app()).getReadableDatabase().rawQuery("select remark from studentinfo", null);
		c.moveToFirst();
		assertEquals("已复核", c.getString(0));
	}

	@Test
	public void unreachableServerFailsTheRemarkUploadAndTheNextLoad() throws Exception {
		MainActivity main = scoredStationList();
		ScoreViewSeeNewActivity v = openScoredRow(main);
		// The first load must succeed before the address is broken, so the viewer has a sheet to
		// attach the remark to.
		waitFor(() -> v.scoreSheet != null);
		// Nothing listens on port 1 of the loopback address, so every later request fails to
		// connect.
		prefs().edit().putString("ipconfig", "127.0.0.1:1").commit();
		((View) v.addRemarkText.getParent()).performClick();
		editRemark(v, "问诊条理清楚");
		waitFor(() -> "上传失败，请检查网络".equals(dialogMessage()));
		// The failed upload leaves the remark hidden instead of showing text the server never
		// received.
		assertEquals(View.GONE, v.remarkText.getVisibility());
		// Reopening the viewer loads the score again; that load fails too and shows the network
		// dialog.
		ScoreViewSeeNewActivity again = openScoredRow(main);
		waitFor(() -> "请检查网络连接".equals(dialogMessage()));
		confirmDialog();
		// Confirming the failed-load dialog closes the viewer.
		assertTrue(again.isFinishing());
	}

	/** group1's first group, scored 1, 2 and 3 points, opened from the list's 已考 segment. */
	private ScoreForGroupSeeActivity groupScores() throws Exception {
		for (String u : new String[]{"2001", "2002", "2003"})
			score("1005,10051,101,1009,30009,2", u, u.substring(3), "20101:" + u.substring(3));
		MainActivity main = (MainActivity) login("group1", "123456");
		waitFor(() -> !main.studentList.isEmpty());
		main.segment.secondButton.performClick();
		((ListView) main.findViewById(R.id.groupList)).performItemClick(null, 0, 0);
		// Opening a group row first shows a dialog, which is confirmed before the group viewer
		// starts.
		confirmDialog();
		ScoreForGroupSeeActivity g = start(nextStarted(main));
		// markSheetScore and the 160 px signature both load asynchronously, so the tests only
		// begin once both are there.
		waitFor(() -> g.markSheetScore != null && shown(g).contains("picture 160"));
		return g;
	}

	private static void search(ScoreForGroupSeeActivity g, String text) {
		EditText box = (EditText) g.findViewById(R.id.edit_search);
		box.setText(text);
		// Sending IME_ACTION_SEARCH to the box does what the keyboard's search key does, which
		// runs the search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void groupScoresShowPerStudentAndSearchByName() throws Exception {
		ScoreForGroupSeeActivity g = groupScores();
		assertTrue(shown(g).containsAll(List.of("第一组 共3人", "林小雨", "何志强", "高晓燕", "体格检查评分表", "1", "35.00", "2021001")));
		search(g, "何");
		// markSheetScore is replaced by the matched student's score, so a total of "2" shows that
		// the search picked 2002.
		waitFor(() -> "2".equals(g.markSheetScore.SI_Score));
		assertEquals(1, g.studentAdapter.getCount());
		// The number view wraps the student number in parentheses, so the name and number join
		// into one string.
		assertEquals("何志强(2021002)", g.nameView.getText() + "" + g.numView.getText());
		assertEquals("2", g.scoreView.getText().toString());
	}

	@Test
	public void groupSearchGoesByNumberWhenNamesAreHiddenAndHidesTheSheetWithoutAMatch() throws Exception {
		prefs().edit().putString("showName", "1").commit();   // the settings' name toggle, saved off
		ScoreForGroupSeeActivity g = groupScores();
		// With the name setting off, the name view is gone, not just empty.
		assertEquals(View.GONE, g.nameView.getVisibility());
		// With names hidden, the search matches the student number; 2021003 picks the student
		// scored 3.
		search(g, "2021003");
		waitFor(() -> "3".equals(g.markSheetScore.SI_Score));
		search(g, "高晓燕");
		// A name search finds nothing while names are hidden, so the list empties and the sheet
		// and signature are hidden as well.
		assertEquals(0, g.studentAdapter.getCount());
		assertEquals(View.INVISIBLE, g.scoreListView.getVisibility());
		assertEquals(View.GONE, g.signImage.getVisibility());
	}
}
