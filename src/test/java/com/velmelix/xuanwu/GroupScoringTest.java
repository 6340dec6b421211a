/*
 * Drives group scoring end to end through Robolectric: each test logs in with a station account,
 * waits until both the group or queue list and the mark sheet have loaded, opens the group scoring
 * screen, changes marks, submits through the full-marks or zero-marks dialog, signs, and then asks
 * the server what it stored. StationTestBase supplies the activity hand-offs (loginAt, started,
 * start) and the dialog and wait helpers, and ScoringTest supplies sign, ask, stored and the star
 * and item taps. An upload counts as done once the local si_score rows for the students are gone,
 * and then SearchStudentScore or SearchStudentMultiScore reports what the server holds.
 */
package com.velmelix.xuanwu;

import static com.velmelix.xuanwu.ScoringTest.ask;
import static com.velmelix.xuanwu.ScoringTest.sign;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.GroupView.MListView;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs: a group on one sheet, a group side by side, several sheets for one student. */
public class GroupScoringTest extends StationTestBase {

	/**
	 * Logs in as group1 at station 0 and waits for both group rows and the global mark sheet,
	 * because they arrive separately. It then taps the first group, confirms the prompt for group
	 * 1 and starts the ScoreForGroupActivity that MainActivity launched.
	 */
	ScoreForGroupActivity firstGroup() {
		MainActivity main = (MainActivity) loginAt("group1", 0);
		ListView groups = main.findViewById(R.id.groupList);
		waitFor(() -> groups.getChildCount() == 2 && gs().getMarkSheet() != null);
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		assertEquals("确认对第1组进行评分？", dialogMessage());
		confirmDialog();
		return start(started(main, ScoreForGroupActivity.class));
	}

	/**
	 * Reads the title of the most recent AlertDialog, which holds the full-marks or zero-marks
	 * heading shown on submit.
	 */
	static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * The group starts at 35.00. One point comes off the second student and the third is marked
	 * absent. The submit dialog then names only the first student at full marks, because the other
	 * two no longer stand at 35.
	 */
	@Test
	public void groupTotalsAbsenteeAndFullMarksThenUpload() throws Exception {
		ScoreForGroupActivity g = firstGroup();
		assertEquals("35.00", text(g, R.id.ActualScore));
		g.studentListView.performItemClick(g.studentListView.getChildAt(1), 1, 1);
		// The condition is already true, so this only lets queued main-thread work run before the
		// item on the selected student is tapped.
		waitFor(() -> true);
		ScoringTest.firstItem(g.expandableList).minusButton.performClick();
		assertEquals("34.00", text(g, R.id.ActualScore));
		// The long-press goes straight through the registered listener, with the third row at
		// position 2.
		g.studentListView.getOnItemLongClickListener().onItemLongClick(g.studentListView, g.studentListView.getChildAt(2), 2, 2);
		assertEquals("确定当前学生为缺考吗？", dialogMessage());
		confirmDialog();
		g.submitButton.performClick();
		assertEquals("以下学生成绩为满分35分", title());
		assertEquals("林小雨", dialogMessage());
		confirmDialog();
		sign();
		started(g, MainActivity.class);
		waitFor(() -> ScoringTest.stored("si_score", "2001") == null && ScoringTest.stored("si_score", "2002") == null); // uploaded
		// The four ids are the same for each student query except the last, which is the student
		// id.
		assertEquals("35.0", ask("SearchStudentScore", "1005", "10051", "1009", "2001").get("SI_Score").getAsString());
		assertEquals("34.0", ask("SearchStudentScore", "1005", "10051", "1009", "2002").get("SI_Score").getAsString());
		assertEquals("考生缺考", ask("SearchStudentScore", "1005", "10051", "1009", "2003").get("msg").getAsString());
	}

	/** Branch: with pref modelValue "1" the unscored students are named as zero marks, and "adjust" keeps the pad closed. */
	@Test
	public void zeroMarksAskFirst() {
		prefs().edit().putString("modelValue", "1").commit();
		// Because no student has been scored, submit lists all three members by name at zero.
		ScoreForGroupActivity g = firstGroup();
		g.submitButton.performClick();
		assertEquals("以下学生成绩为零分", title());
		assertEquals("林小雨,何志强,高晓燕", dialogMessage());
		// The negative button closes the zero-marks dialog without starting the signing step, so
		// no dialog is left showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertEquals(null, dialogMessage());
	}

	/** The next started intent as the system hands it over: the queue empties its list once started. */
	static Intent[] handedOver() {
		// The one-slot array lets the anonymous monitor hand the captured intent back to the test
		// after this method has returned.
		Intent[] sent = new Intent[1];
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				// Writing the intent to a parcel and reading it back yields a separate copy, so it
				// keeps the extras even after the queue empties its own list.
				Parcel p = Parcel.obtain();
				intent.writeToParcel(p, 0);
				p.setDataPosition(0);
				sent[0] = Intent.CREATOR.createFromParcel(p);
				// Returning null means the monitor does not intercept, so the start goes ahead as
				// usual.
				return null;
			}
		});
		return sent;
	}

	@Test
	public void sideBySideGroupUploadsEachStudent() throws Exception {
		ResponseActivity queue = (ResponseActivity) loginAt("multi2", 0); // its station takes two students at a time
		// Runs the main-looper tasks that are due within the next second, including delayed ones,
		// before the wait.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> queue.groupAdapter.getItems().size() == 2 && queue.markSheet != null);
		Intent[] sent = handedOver();
		queue.findViewById(R.id.beginExam).performClick();
		waitFor(() -> sent[0] != null);
		// Starts the screen from the copied intent rather than the queue's live one.
		ScoreForGroupNewActivity g = start(sent[0]);
		assertEquals(2, g.scoreViews.size());
		List<SegmentSeekBarView> stars = views(g.contentListView, SegmentSeekBarView.class); // 物品准备, without detail entries
		assertEquals(5f, stars.get(1).getRateBar().getRating(), 0); // 马超's full marks
		// Three stars on the first student's first item lower that student's total from 25.00 to
		// 22.50.
		ScoringTest.tapStar(stars.get(0).getRateBar(), 3);
		assertEquals("22.50", g.scoreViews.get(0).getText().toString());
		g.findViewById(R.id.submit).performClick();
		assertEquals("以下学生成绩为满分25分", title());
		assertEquals("马超", dialogMessage());
		confirmDialog();
		String ip = prefs().getString("ipconfig", "");
		prefs().edit().putString("ipconfig", "127.0.0.1:1").commit(); // nothing listens there: both uploads fail
		sign();
		waitFor(() -> "成绩提交失败，请检查您的网络状况，重新提交成绩".equals(ShadowToast.getTextOfLatestToast()));
		// The failed round leaves uploadedCount at 0, so the same submit and sign can be repeated
		// once the address is restored.
		assertEquals(0, g.uploadedCount); // told, and the group is not finished
		prefs().edit().putString("ipconfig", ip).commit();
		g.findViewById(R.id.submit).performClick();
		confirmDialog();
		sign();
		waitFor(() -> g.uploadedCount == 2);
		assertEquals("22.5", ask("SearchStudentScore", "1003", "10032", "1007", "2005").get("SI_Score").getAsString());
		assertEquals("25.0", ask("SearchStudentScore", "1003", "10032", "1007", "2006").get("SI_Score").getAsString());
	}

	/** multi4's judge picks two questions for a group of two: each student gets a sheet though the picked ids, joined, name none alone. */
	@Test
	public void sideBySideGroupOnTwoPickedQuestions() {
		loginAt("multi4", 0);
		// AllocateCount "2" makes the queue hand over two students at a time.
		ResponseExamTest.info().AllocateCount = "2";
		ResponseActivity queue = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		waitFor(() -> queue.groupAdapter.getItems().size() == 2 && queue.markSheet != null);
		gs().setCurrentPage(2); // a station whose judge picks two questions
		Intent[] sent = handedOver();
		queue.findViewById(R.id.beginExam).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MarkSheetDialog2);
		Dialog pick = ShadowDialog.getLatestDialog();
		ListView questions = pick.findViewById(R.id.markSheetListView);
		// Tapping both rows picks the first two questions before the dialog is submitted.
		questions.performItemClick(null, 0, 0);
		questions.performItemClick(null, 1, 1);
		pick.findViewById(R.id.submit).performClick();
		waitFor(() -> sent[0] != null);
		ScoreForGroupNewActivity g = start(sent[0]);
		// There is one score view for each student in the group.
		assertEquals(2, g.scoreViews.size());
	}

	@Test
	public void severalSheetsOneListAndOneSubmissionEach() throws Exception {
		MainActivity main = (MainActivity) loginAt("sheets1", 0);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0 && gs().getMarkSheet() != null); // the sheets arrive after the rows
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		OsceNowScoresActivity o = start(started(main, OsceNowScoresActivity.class));
		View screen = o.getWindow().getDecorView();
		// One MListView is drawn for each sheet, so the count of 2 means both sheets are shown.
		waitFor(() -> views(screen, MListView.class).size() == 2);
		views(screen, Button.class).stream().filter(b -> b.getText().toString().equals("去签名")).findFirst().get().performClick();
		sign();
		started(o, MainActivity.class);
		waitFor(() -> ScoringTest.stored("si_score", "2005") == null); // both rows uploaded
		List<String> scores = new ArrayList<>();
		for (JsonElement e : ask("SearchStudentMultiScore", "1008", "10081", "1013", "2005").getAsJsonArray("StudentScoreList"))
			scores.add(e.getAsJsonObject().get("MS_ID").getAsString() + ":" + e.getAsJsonObject().get("SI_Score").getAsString());
		// Each entry reads as "MS_ID:score", in the order the server returns them, one for each
		// sheet submitted for student 2005.
		assertEquals(List.of("1:45.00", "2:35.00"), scores);
	}
}
