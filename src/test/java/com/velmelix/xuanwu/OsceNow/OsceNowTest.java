/*
 * Exercises the free-scoring screens that open after a teacher login on HandOsceMainActivity. They
 * cover the online, local, scored and task tabs, sheet preview and download, training scans, the
 * examinee queue in OsceNowScanActivity, adding examinees from the organisation tree, remarks on
 * and deletion of scored records, and grouping. The static helpers tap list rows, wait for a list
 * to reach a given row count, answer a scan by returning SCAN_RESULT to the activity that the scan
 * button started, and count rows in the ScoreDatabaseHelper database. post() seeds and checks
 * server-side state by sending url-encoded forms to the server on server.httpPort(), as another
 * device would.
 */
package com.velmelix.xuanwu.OsceNow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.OrganizeStundentListModle.recordList;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.AppTestBase;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.PreviewOsceActivity;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.ScoreActivity;
import com.velmelix.xuanwu.ScoreForGroupNewActivity;
import com.velmelix.xuanwu.ScoreViewActivity;
import com.velmelix.xuanwu.ScoringTest;
import com.velmelix.xuanwu.SegmentSeekBarView;
import com.velmelix.xuanwu.tools.PrefsListStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The free-scoring (OsceNow) jobs, each from the teacher's login against the stand-in server, then the rules they rest on. */
public class OsceNowTest extends AppTestBase {

	/**
	 * Passes the adapter's own id for the position, so listeners that read the id see the real
	 * value.
	 */
	static void clickRow(ListView list, int i) { list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i)); }

	/**
	 * There is no long-press shortcut on ListView here, so the registered listener is called
	 * directly with the row's view and id.
	 */
	static void longClickRow(ListView list, int i) { list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, list.getItemIdAtPosition(i)); }

	static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	/**
	 * Opens a new helper on each call, and the try-with-resources block closes the cursor once the
	 * rows are counted.
	 */
	static int rows(String sql) {
		try (Cursor c = new ScoreDatabaseHelper(app()).getReadableDatabase().rawQuery(sql, null)) { return c.getCount(); }
	}

	/**
	 * Waits until the view exists, has an adapter and that adapter reports exactly count rows, so
	 * the returned list is fully populated.
	 */
	static ListView list(HandOsceMainActivity main, int id, int count) {
		waitFor(() -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getAdapter() != null
				&& ((ListView) main.findViewById(id)).getAdapter().getCount() == count);
		return main.findViewById(id);
	}

	/**
	 * Grants the camera and storage permissions before the click. It then returns RESULT_OK with
	 * the code under SCAN_RESULT to the activity the click started, as a scanner would.
	 */
	static void scan(Activity screen, View button, String code) {
		shadowOf(screen.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
		button.performClick();
		shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
	}

	/** The online tab's first (pinned) sheet, previewed; its scan button opens the scoring queue. */
	static OsceNowScanActivity openQueue(HandOsceMainActivity main) {
		ListView online = list(main, R.id.list1, 3);
		clickRow(online, 1);
		PreviewOsceActivity preview = start(nextStarted(main));
		preview.findViewById(R.id.scan).performClick();
		return start(nextStarted(preview));
	}

	/** The queue of 2001..2003 that the teacher left saved on the device (the login restores it), on the first online sheet. */
	static OsceNowScanActivity queueOfThree() {
		// Each examinee number is built from the last digit of the id, so "2001" becomes
		// "2021001".
		List<recordList> saved = new ArrayList<>();
		for (String id : new String[]{"2001", "2002", "2003"}) {
			recordList r = new recordList();
			r.U_ID = id; r.U_Name = "202100" + id.charAt(3); r.U_TrueName = "考生" + id;
			saved.add(r);
		}
		// The key begins with 1011, the UID that post() uses below for this teacher. The login
		// reads this saved list back into the queue.
		new PrefsListStore(app(), "user_info").saveList("1011--", saved);
		return openQueue((HandOsceMainActivity) login("teacher", "123456"));
	}

	/**
	 * Returns the U_IDs in list order in List.toString form, for example "[2001, 2002, 2003]".
	 */
	static String ids(List<recordList> list) {
		List<String> out = new ArrayList<>();
		for (recordList r : list) out.add(r.U_ID);
		return out.toString();
	}

	@Test
	public void onlineSheetPreviewDownloadsIntoLocalTab() {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		ListView online = list(main, R.id.list1, 3);
		clickRow(online, 1);
		PreviewOsceActivity preview = start(nextStarted(main));
		preview.findViewById(R.id.down).performClick();
		// Downloading finishes the preview, so waiting on isFinishing waits for the download to
		// complete.
		waitFor(preview::isFinishing);
		assertEquals(1, rows("select * from marksheet where osce_user_name='1011' and marksheet_name='病史采集评分表'"));
		// After a download the local-tab fragment is shown and the online one is hidden.
		assertTrue(main.secondFragment.isVisible() && main.listFragment.isHidden());
		main.findViewById(R.id.tabLayout1).performClick();
		clickRow(online, 1);
		// The same online row now passes downed "1", which marks it as already on the device.
		assertEquals("1", nextStarted(main).getStringExtra("downed"));
	}

	/** A searched sheet that is not pinned, listed again after a tab switch, opens its preview. */
	@Test
	public void searchedSheetPreviewAfterTabSwitch() {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		ListView online = list(main, R.id.list1, 3);
		TextView search = main.listFragment.getView().findViewById(R.id.searchView);
		search.setText("体格");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search narrows the online list from 3 rows to 2. Switching tabs away and back
		// restores all 3, and row 1 then opens sheet 2.
		waitFor(() -> online.getAdapter().getCount() == 2);
		main.findViewById(R.id.tabLayout2).performClick();
		main.findViewById(R.id.tabLayout1).performClick();
		waitFor(() -> online.getAdapter().getCount() == 3);
		clickRow(online, 1);
		assertEquals("2", ((MarkSheet.MarkData) nextStarted(main).getSerializableExtra("infos")).MS_ID);
	}

	@Test
	public void localSheetPreviewQueueAndDelete() {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		// Uses the down button on the row, so the sheet goes into the local list without opening a
		// preview.
		list(main, R.id.list1, 3).getChildAt(1).findViewById(R.id.down).performClick();
		ListView local = list(main, R.id.list2, 3);
		clickRow(local, 1);
		PreviewOsceActivity preview = start(nextStarted(main));
		// A sheet that is already local hides its download button in the preview.
		assertEquals(View.GONE, preview.findViewById(R.id.down).getVisibility());
		preview.findViewById(R.id.scan).performClick();
		assertEquals(OsceNowScanActivity.class.getName(), nextStarted(preview).getComponent().getClassName());
		// A long-press on a local sheet, once confirmed, removes its only row from the marksheet
		// table and shows the unfavourite toast.
		longClickRow(local, 1);
		confirmDialog();
		waitFor(() -> local.getAdapter().getCount() == 2);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows("select * from marksheet"));
	}

	@Test
	public void trainingScanOpensTrainingScoring() {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		scan(main, main.findViewById(R.id.scan), "体格检查评分表");
		Intent score = started(main);
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		// This extra later becomes the student_name of the stored training score, as the query at
		// the end of the next test shows.
		assertEquals("考官培训", score.getStringExtra("xuanwu"));
		assertEquals("2", ((MarkSheet.MarkData) score.getSerializableExtra("infos")).MS_ID);
		start(score);
	}

	/** A training score previewed: the preview shows the sheet and the screen's total, 返回 keeps the scores, 去签名 then records it. */
	@Test
	public void trainingScorePreviewThenSign() throws Exception {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		scan(main, main.findViewById(R.id.scan), "心肺复苏评分表");
		ScoreActivity s = start(started(main));
		// Four taps at half a point each take the total from 40.00 to 38.00.
		for (int i = 0; i < 4; i++) { // 按压位置 −2, half a point a step
			View compression = views(s.findViewById(R.id.LVList), SegmentSeekBarView.class).get(2);
			views(compression, TextView.class).stream().filter(t -> t.getText().toString().equals("\u2014")).findFirst().get().performClick();
			waitFor(() -> true);
		}
		String total = text(s, R.id.ActualScore);
		assertEquals("38.00", total);
		s.findViewById(R.id.TVyulan).performClick();
		ScoreViewActivity preview = start(started(s));
		assertEquals("心肺复苏评分表 " + total, text(preview, R.id.PingFenBiaoName) + " " + text(preview, R.id.ActualScore));
		preview.findViewById(R.id.TVBack).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(total, text(s, R.id.ActualScore));
		ListView items = s.findViewById(R.id.LVList);
		// Scrolling to the last row makes the list create the row that holds the sign button, so
		// the Button search below can find it.
		items.setSelection(items.getCount() - 1); // 去签名 ends the list
		waitFor(() -> true);
		views(items, Button.class).stream().filter(b -> b.getText().toString().equals("去签名")).findFirst().get().performClick();
		ScoringTest.sign();
		waitFor(s::isFinishing);
		// The training score is stored locally under ms_id 3 with the same two-decimal total shown
		// on screen.
		waitFor(() -> rows("select * from studentinfo where student_name='考官培训' and ms_id='3' and si_score='38.00'") == 1);
	}

	/** Items starting unscored: the training score's preview first asks for them, as the station sheet does. */
	@Test
	public void trainingPreviewAsksForUnscoredItems() {
		prefs().edit().putString("modelValue", "1").commit();
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		scan(main, main.findViewById(R.id.scan), "心肺复苏评分表");
		ScoreActivity s = start(started(main));
		s.findViewById(R.id.TVyulan).performClick();
		assertEquals("还有5项未打分，请完成打分再提交", dialogMessage()); // its five items
		// The unscored-items dialog blocks the preview, so no activity is started.
		assertNull(nextStarted(s));
	}

	@Test
	public void studentsFromOrganisationTreeJoinTheQueue() {
		OsceNowScanActivity queue = openQueue((HandOsceMainActivity) login("teacher", "123456"));
		queue.addNameText.performClick();
		AddStundentsActivity add = start(nextStarted(queue));
		// The organisation, teacher and student lists appear one after another, each after a tap
		// on the list above it.
		waitFor(() -> add.organizeListView.getChildCount() > 0);
		clickRow(add.organizeListView, 0);
		waitFor(() -> add.teacherListView.getVisibility() == View.VISIBLE);
		clickRow(add.teacherListView, 0);
		waitFor(() -> add.studentListView.getVisibility() == View.VISIBLE);
		clickRow(add.studentListView, 0);
		add.findViewById(R.id.addStudents).performClick();
		Intent next = started(add);
		assertEquals(1, next.getIntExtra("activity", 0));
		// The app-wide record list receives the examinees, and the started queue shows them as
		// three rows.
		assertEquals("[2001, 2002, 2003]", ids(((GlobalSetting) app()).getRecordList()));
		assertEquals(3, ((OsceNowScanActivity) start(next)).mainList.getAdapter().getCount());
	}

	@Test
	public void queueScoresDeletesAndClears() {
		OsceNowScanActivity queue = queueOfThree();
		assertEquals(3, queue.mainList.getAdapter().getCount());
		assertEquals("待评分：3人次", queue.scoredStuCountText.getText().toString());
		clickRow(queue.mainList, 1);
		Intent score = nextStarted(queue);
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		// Row 1 opens the second examinee, so in this list positions map straight onto the saved
		// order.
		assertEquals("2002", score.getStringExtra("userID"));
		assertEquals("1", ((MarkSheet.MarkData) score.getSerializableExtra("infos")).MS_ID);
		longClickRow(queue.mainList, 0);
		confirmDialog();
		assertEquals(2, queue.mainList.getAdapter().getCount());
		// Deleting row 0 also rewrites the saved list, so 2001 would not come back at the next
		// login.
		assertEquals("[2002, 2003]", ids(new PrefsListStore(app(), "user_info").loadList("1011--")));
		queue.findViewById(R.id.clearAll).performClick();
		confirmDialog();
		assertEquals(0, queue.mainList.getAdapter().getCount());
		assertEquals(View.VISIBLE, queue.addNameText.getVisibility());
		// An empty queue shows the add prompt in place of the main layout.
		assertEquals(View.GONE, queue.mainActivityLayout.getVisibility());
	}

	/** Sends a form to the stand-in, as another device would, and returns its reply. */
	JsonObject post(String path, String... form) throws Exception {
		// The form is read as key/value pairs and must hold at least one pair. Only the values are
		// URL-encoded, and substring(1) drops the leading '&', so ("a","1","b","x y") is sent as
		// "a=1&b=x+y".
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.substring(1).getBytes("UTF-8"));
		// getInputStream throws an IOException for an error status, so a failing request fails the
		// test instead of returning a reply.
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) { return JsonParser.parseReader(in).getAsJsonObject(); }
	}

	/** The teacher's practice score of 30 for 2001 on sheet 1, already uploaded (task "1" or none); returns the sheet. */
	JsonObject uploadedScore(String uuid, String task) throws Exception {
		// Fetches the teacher's sheet by name, then pushes a score of 30 for 2001 that carries the
		// sheet's item_list, under the given uuid and TaskId.
		JsonObject sheet = post("/HandlerApi/JudgeTrain.ashx", "action", "getMsInfo", "UID", "1011", "MsName", "病史采集评分表")
				.getAsJsonArray("mark_sheet_list").get(0).getAsJsonObject();
		post("/AppDataInterface/ATE_HandScore.aspx/PushStudentScoreInfo", "si_Id", uuid, "ms_Id", "1", "user_Id", "1011", "stu_Id", "2001",
				"stu_No", "2021001", "stu_Name", "林小雨", "si_Score", "30", "TaskId", task, "SI_Items", sheet.get("item_list").toString());
		return sheet;
	}

	JsonArray serverScores() throws Exception {
		// Lists the score records the server holds for user 1011.
		return post("/AppDataInterface/ATE_HandScore.aspx/SearchScoreInfoPagedList", "user_Id", "1011").getAsJsonArray("recordlist");
	}

	@Test
	public void scoredRecordRemarkAndDelete() throws Exception {
		// The local studentinfo row mirrors the score uploaded as uu-6, with -1 for the exam,
		// station and room ids. It is inserted before login so the scored tab lists it.
		String[] kv = {"e_id", "-1", "es_id", "-1", "room_id", "-1", "rater_id", "1011", "student_id", "2001", "student_name", "林小雨",
				"student_num", "2021001", "si_score", "30", "si_items", uploadedScore("uu-6", "").toString(), "uu_id", "uu-6", "remark", "",
				"image", "", "create_time", "2024-05-01 09:00:00"};
		ContentValues row = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		new ScoreDatabaseHelper(app()).getWritableDatabase().insert("studentinfo", null, row);
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		main.findViewById(R.id.tabLayout3).performClick();
		ListView scored = list(main, R.id.list3, 3);
		clickRow(scored, 1);
		ScoredViewSeeOsceNowActivity view = start(nextStarted(main));
		view.findViewById(R.id.remark).performClick();
		// Result code 1 with a comment extra stands for a saved remark from the remark screen.
		shadowOf(view).receiveResult(nextStarted(view), 1, new Intent().putExtra("comment", "操作规范"));
		waitFor(() -> view.commentText.getVisibility() == View.VISIBLE);
		// A successful remark is written both to the local row and to the server record.
		assertEquals(1, rows("select * from studentinfo where uu_id='uu-6' and remark='操作规范'"));
		assertEquals("操作规范", serverScores().get(0).getAsJsonObject().get("Remark").getAsString());
		post("/AppDataInterface/ATE_HandScore.aspx/PushStudentScoreInfoDel", "si_Id", "uu-6", "user_Id", "1011"); // gone from the server
		view.findViewById(R.id.remark).performClick();
		shadowOf(view).receiveResult(nextStarted(view), 1, new Intent().putExtra("comment", "重做"));
		// Once the server record is gone, the remark upload fails and the local remark stays as it
		// was, so local and server never disagree.
		waitFor(() -> "上传失败，请检查网络".equals(dialogMessage()));
		assertEquals(1, rows("select * from studentinfo where uu_id='uu-6' and remark='操作规范'"));
		longClickRow(scored, 1);
		confirmDialog();
		waitFor(() -> scored.getAdapter().getCount() == 2);
		// Deleting the scored row, once confirmed, removes it both locally and on the server.
		assertEquals(0, rows("select * from studentinfo where uu_id='uu-6'"));
		assertEquals(0, serverScores().size());
	}

	@Test
	public void taskCountsScoresAndTaskQueue() throws Exception {
		uploadedScore("uu-7", "1");
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		main.findViewById(R.id.tabLayout4).performClick();
		View task = list(main, R.id.list3, 4).getChildAt(1);
		// The task row shows its examinee total and how many have been scored, here the single
		// score pushed with TaskId "1".
		assertEquals("内科技能培训 4人 1人", text(task, R.id.checkName) + " " + text(task, R.id.AllCounts) + " " + text(task, R.id.ScoredCounts));
		task.findViewById(R.id.scoreSee).performClick();
		CheckScoreSeeActivity scores = start(nextStarted(main));
		// More than two children are needed so that row 1, the one read here, has been drawn.
		waitFor(() -> scores.scoreAdapter.getCount() == 1 && scores.scoreListView.getChildCount() > 2);
		assertEquals("林小雨 30", text(scores.scoreListView.getChildAt(1), R.id.stuName) + " " + text(scores.scoreListView.getChildAt(1), R.id.stuScore));
		// onRefresh is called directly as if the list had been pulled down, and the two-second
		// idle lets its reload run.
		scores.onRefresh(); // pulled down: the same record again, loaded on the main thread
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> scores.scoreAdapter.getCount() == 1 && text(scores.scoreListView.getChildAt(1), R.id.stuName).equals("林小雨"));
		clickRow(scores.scoreListView, 1);
		ScoredViewSeeOsceNowActivity view = start(nextStarted(scores));
		for (String remark : new String[]{"操作规范", ""}) { // a remark, then cleared: the task's list keeps each
			view.findViewById(R.id.remark).performClick();
			shadowOf(view).receiveResult(nextStarted(view), 1, new Intent().putExtra("comment", remark));
			// The wait reads the static scoreRecords list, so each remark, including the empty
			// one, has to reach that list before the loop moves on.
			waitFor(() -> remark.equals(CheckScoreSeeActivity.scoreRecords.get(0).get("comment")));
		}
		task.findViewById(R.id.toScore).performClick();
		OsceNowScanActivity queue = start(nextStarted(main));
		// Three waiting is the total of 4 less the 1 scored, and row 0 below is 2002 rather than
		// the scored 2001.
		assertEquals("待评分：3人次", queue.scoredStuCountText.getText().toString());
		clickRow(queue.mainList, 0);
		Dialog sheets = ShadowDialog.getLatestDialog();
		// Tapping an examinee in a task queue first opens a sheet chooser, and row 1 picks sheet
		// 2.
		clickRow((ListView) sheets.findViewById(R.id.markSheetListView), 1);
		sheets.findViewById(R.id.submit).performClick();
		Intent score = nextStarted(queue);
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		assertEquals("1 2002", score.getStringExtra("checkId") + " " + score.getStringExtra("userID"));
		assertEquals("2", ((MarkSheet.MarkData) score.getSerializableExtra("infos")).MS_ID);
	}

	// ---- rules and error paths the jobs rest on ----

	/** A scanned examinee code opens scoring for the person the server knows; other codes only say why. */
	@Test
	public void scannedExamineeCodes() {
		OsceNowScanActivity queue = queueOfThree();
		// A code that does not split into the expected fields is rejected with a toast before the
		// server is asked.
		scan(queue, queue.toScanImage, "not a code");
		assertEquals("这是一个无效的二维码", ShadowToast.getTextOfLatestToast());
		// An unknown id does go to the server, which answers that it has no such person, and
		// nothing is started.
		scan(queue, queue.toScanImage, "9999^^X9999^^无此人^^6");
		waitFor(() -> "当前系统无此人员".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(queue));
		scan(queue, queue.toScanImage, "2005^^2021005^^郭婷^^6");
		Intent score = started(queue);
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		// The code's fields give id, number and name in that order, and they come back as the
		// userID, userNumber and userName extras.
		assertEquals("2005 郭婷 2021005", score.getStringExtra("userID") + " " + score.getStringExtra("userName") + " " + score.getStringExtra("userNumber"));
	}

	/** Two examinees a group: the queue shows groups, a group opens group scoring, a one-member group single scoring; a row tapped before the count applies, its examinee. */
	@Test
	public void groupsOfTwo() {
		OsceNowScanActivity queue = queueOfThree();
		queue.studentCountEdit.setText("2");
		// The typed count only takes effect in CountInputListener.onKeyboardHidden, so this tap
		// still opens a single examinee.
		clickRow(queue.mainList, 1); // typed but not applied yet: the list is still flat
		assertEquals("2002", nextStarted(queue).getStringExtra("userID"));
		new CountInputListener(queue).onKeyboardHidden();
		// Three examinees in twos make two rows, a pair and then a single.
		waitFor(() -> queue.mainList.getChildCount() == 2);
		clickRow(queue.mainList, 0);
		Intent group = nextStarted(queue);
		assertEquals(ScoreForGroupNewActivity.class.getName(), group.getComponent().getClassName());
		start(group);
		clickRow(queue.mainList, 1);
		// The one-member row opens single scoring for its only examinee.
		assertEquals("2003", nextStarted(queue).getStringExtra("userID"));
	}

	/** The training scan of a sheet the server does not know shows the server's message and opens nothing. */
	@Test
	public void trainingScanOfUnknownSheet() {
		HandOsceMainActivity main = (HandOsceMainActivity) login("teacher", "123456");
		scan(main, main.findViewById(R.id.scan), "无此评分表");
		// The toast carries the server's message, which names the scanned sheet.
		waitFor(() -> "没有找到评分表: 无此评分表".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(main));
	}

	/** An organisation with no examinees for this rater hides the lower lists and adds nobody. */
	@Test
	public void organisationWithoutExaminees() {
		OsceNowScanActivity queue = openQueue((HandOsceMainActivity) login("teacher", "123456"));
		queue.addNameText.performClick();
		AddStundentsActivity add = start(nextStarted(queue));
		waitFor(() -> add.organizeListView.getChildCount() == 2);
		clickRow(add.organizeListView, 1);
		assertEquals("无下级组织机构", ShadowToast.getTextOfLatestToast());
		// The teacher list stays INVISIBLE, so no examinee can be chosen, and addStudents then
		// starts nothing.
		assertEquals(View.INVISIBLE, add.teacherListView.getVisibility());
		add.findViewById(R.id.addStudents).performClick();
		waitFor(() -> true);
		assertNull(nextStarted(add));
	}
}
