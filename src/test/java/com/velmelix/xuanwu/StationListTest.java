/*
 * Tests MainActivity for station exams against the test server. Each test logs in with the server
 * clock moved on by the offset it needs, waits for the list rows and the mark sheet that load on
 * other threads, taps rows, and checks the intents and extras handed to the scoring screens. Group
 * rows, question choice and virtual-seat sign-in each use their own account and exam.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: the list mode of a station exam (MainActivity), its question choice, virtual-seat sign-in and example scoring. */
public class StationListTest extends StationTestBase {

	@Test
	public void listFiltersOpensScoringAndMarksAbsent() throws Exception {
		// A score stored first for 2004 makes the 已考 tab start at 1 before anything is scored
		// here.
		scoreOnServer("2004");
		MainActivity main = (MainActivity) loginAt("station1", 10);
		ViewGroup segment = main.findViewById(R.id.segment);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3 && gs().getMarkSheet() != null); // the sheet, which a tap needs, arrives after the rows
		assertEquals("未考(3)", ((TextView) segment.getChildAt(0)).getText().toString());
		assertEquals("已考(1)", ((TextView) segment.getChildAt(1)).getText().toString());

		((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
		Intent score = started(main, ScoreActivity.class);
		assertEquals("2002", score.getStringExtra("userID"));
		Bundle time = score.getBundleExtra("bundle");
		// Times are in milliseconds: the exam elapse must fall above 180000 and at most 240000,
		// and the scoring elapse is exactly 120000.
		assertTrue(time.getLong("examElapseTime") > 3 * 60000 && time.getLong("examElapseTime") <= 4 * 60000);
		assertEquals(2 * 60000, time.getLong("scoreElapseTime"));

		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> ((TextView) segment.getChildAt(1)).getText().toString().equals("已考(2)"));
		segment.getChildAt(1).performClick();
		waitFor(() -> list.getChildCount() == 2);
		ViewGroup scored = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
		// The scored row shows 已考 and 40, the SI_Score that scoreOnServer posted.
		assertEquals("已考 40", ((TextView) scored.getChildAt(5)).getText() + " " + ((TextView) scored.getChildAt(6)).getText());
		scored.performClick();
		started(main, ScoreViewSeeNewActivity.class);
	}

	@Test
	public void groupOutsideItsTimeAsksOrRefusesPerTimePlan() {
		// At this clock offset, row 1's time has not begun and row 0's has passed. Both taps ask
		// before scoring until timePlan is set to 0, after which the early tap is refused.
		MainActivity main = (MainActivity) loginAt("group1", 10);
		ListView groups = main.findViewById(R.id.groupList);
		waitFor(() -> groups.getChildCount() == 2 && gs().getMarkSheet() != null);
		tapGroup(groups, 1);
		assertEquals("当前学生还没有开始考试，请确认是否继续评分？", dialogMessage());
		confirmDialog();
		Intent score = started(main, ScoreForGroupActivity.class);
		// The scoring screen receives the state as the ordinal of StudentTimeState.Before.
		assertEquals(StudentTimeState.Before.ordinal(), score.getBundleExtra("bundle").getInt("studentTimeState"));
		tapGroup(groups, 0);
		assertEquals("当前学生考试时间已过,请确认是否继续评分？", dialogMessage());
		prefs().edit().putString("timePlan", "0").commit();
		tapGroup(groups, 1);
		assertEquals("该考生考试时间未到，不能提前评分", dialogMessage());
	}

	private static void tapGroup(ListView groups, int position) {
		// Fires the ListView's item click for the row, then confirms the dialog it opens.
		groups.performItemClick(groups.getChildAt(position), position, position);
		confirmDialog();
	}

	/** ques1 (exam 1009) picks two of three questions for a student in its time (2006) before scoring. */
	@Test
	public void questionChoiceKeepsItsCountThenOpensScoring() {
		MainActivity main = (MainActivity) loginAt("ques1", 0);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 2 && gs().getMarkSheet() != null);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView questions = choice.findViewById(R.id.markSheetListView);
		waitFor(() -> questions.getChildCount() == 3);
		// Only one question is chosen where two are required, so submit shows the toast and the
		// dialog stays.
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		choice.findViewById(R.id.submit).performClick();
		assertEquals("请选择2个项目进行考核", ShadowToast.getTextOfLatestToast());
		questions.performItemClick(questions.getChildAt(2), 2, 2);
		choice.findViewById(R.id.submit).performClick();
		Intent score = started(main, OsceNowScoresActivity.class);
		// Questions 1 and 3 give Qu_ID 71,73 and Qu_Code A,C, comma-joined, and student 2006
		// becomes currentTag.
		assertEquals("71,73 A,C 2006", score.getStringExtra("Qu_ID") + " " + score.getStringExtra("Qu_Code") + " " + gs().currentTag);
		assertEquals("1,3", sheetIds());
	}

	/** vseat1 (exam 1010): the virtual seat's sign-in binds a typed student, unless the server refuses. */
	@Test
	public void virtualSeatBindsTheTypedStudent() {
		MainActivity main = (MainActivity) loginAt("vseat1", 0);
		ListView list = main.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 2);
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		Intent sign = started(main, ScanError.class);
		assertEquals("2901", sign.getStringExtra("VirtualUserId"));
		ScanError typed = start(sign);
		// Waits for ScanError's static currentSheet to be set before anything is typed.
		waitFor(() -> ScanError.currentSheet != null);
		type(typed, "2005");
		// The server refuses 2005 because that student already has a seat in this exam, so the
		// screen stays.
		waitFor(() -> "该考生已有本场考试的考位".equals(ShadowToast.getTextOfLatestToast()));
		type(typed, "2006");
		// 2006 is accepted, and scoring opens with it as currentTag.
		started(typed, ScoreActivity.class);
		assertEquals("2006", gs().currentTag);
	}

	@Test
	public void exampleScoringUsesAPlaceholderStudent() {
		MainActivity main = (MainActivity) loginAt("station1", 0);
		// Waits for four entries in examAdapter so the example button runs with the list loaded.
		waitFor(() -> main.examAdapter.getCount() == 4);
		main.findViewById(R.id.exampleScore).performClick();
		Intent score = started(main, ScoreActivity.class);
		// Example scoring passes the placeholder id -1 and the name 张三 instead of a real student.
		assertEquals("-1", score.getStringExtra("userID"));
		assertEquals("张三", score.getStringExtra("userName"));
	}
}
