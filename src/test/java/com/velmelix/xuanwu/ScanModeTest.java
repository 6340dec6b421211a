/*
 * Runs scan mode, the typed-code fallback, the compare screen and question or sheet choices under
 * Robolectric against the StationTestBase server, checking the intent each path starts and the
 * message each refusal shows. scanScreen() logs a user in with scan mode on, at a given number of
 * minutes into the exam, and waits for the queue and the mark sheet. scan() clicks the scan button
 * and feeds a code back as the scanner's result. Codes use "^^" between fields, and the last field
 * gives the role: "6" is accepted as a student, "2" is refused. Later tests reach the same scoring
 * screens through the typed-code screen, the example score button and the admin task list.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: scan mode (ScanScoreActivity), the typed code when the scan fails (ScanError), the photo compare
 * (scanToCompare), the question / mark-sheet choice before scoring (MarkSheetDialog2, MarkSheetDialog) and the
 * binding of students to virtual seats.
 */
public class ScanModeTest extends StationTestBase {

	/** station1 in scan mode, 10 minutes on: 2001's time is over, 2002 is in its time, 2003 not yet, 2004 scored. */
	private ScanScoreActivity scanScreen() throws Exception {
		// Scores 2004 on the server before login, so its scan is refused as already scored.
		scoreOnServer("2004");
		return scanScreen("station1", 10);
	}

	private ScanScoreActivity scanScreen(String user, int minutes) {
		// Turns scan mode on before login, so the login lands on ScanScoreActivity and the cast
		// below holds.
		prefs().edit().putString("modelValueStr_Scan", "1").commit();
		// Grants camera and storage before the screen starts, so no permission request interrupts
		// it.
		shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ScanScoreActivity scan = (ScanScoreActivity) loginAt(user, minutes);
		// Waits for both the unscored count and the sheet, since a scan before the sheet has
		// loaded has nothing to score with.
		waitFor(() -> scan.unscoredCount > 0 && gs().getMarkSheet() != null); // a scan needs the sheet too
		return scan;
	}

	/** The scan button opens the scanner; what it read comes back as request 1. */
	private static void scan(ScanScoreActivity screen, String code) {
		screen.findViewById(R.id.scan).performClick();
		shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		// Lets pending work run once, so the screen has handled the result before the caller
		// checks toasts or intents.
		waitFor(() -> true);
	}

	@Test
	public void studentCodeOpensScoring() throws Exception {
		ScanScoreActivity screen = scanScreen();
		scan(screen, "2002^^2021002^^何志强^^6");
		Intent score = started(screen, ScoreActivity.class);
		assertEquals("2002", gs().currentTag);
		// The scoring bundle carries the time state by ordinal, and a positive elapsed time, since
		// 2002 is scanned inside its slot.
		assertEquals(StudentTimeState.In.ordinal(), score.getBundleExtra("bundle").getInt("studentTimeState"));
		assertTrue(score.getBundleExtra("bundle").getLong("examElapseTime") > 0);
	}

	/** station3 scans 林小雨 (2001, in her time at 10 minutes), then 范例评分 scores the placeholder student, not her. */
	@Test
	public void exampleScoreAfterAScanTakesThePlaceholderStudent() {
		ScanScoreActivity screen = scanScreen("station3", 10);
		scan(screen, "2001^^2021001^^林小雨^^6");
		started(screen, ScoreActivity.class);
		screen.findViewById(R.id.exampleScore).performClick();
		Intent example = started(screen, ScoreActivity.class);
		// The example score uses userID "-1", and the scoring screen then shows the placeholder
		// name 张三 instead of the scanned student.
		assertEquals("-1", example.getStringExtra("userID"));
		assertTrue(example.getBundleExtra("bundle").getLong("examElapseTime") > 0);
		assertEquals("张三", text(start(example), R.id.StudentName));
	}

	@Test
	public void wrongCodesAndTimesAreRefused() throws Exception {
		ScanScoreActivity screen = scanScreen();
		// The last field "2" is a role other than the student role, so the code is refused before
		// any lookup.
		scan(screen, "2002^^2021002^^何志强^^2");
		assertEquals("当前用户角色不是考生", ShadowToast.getTextOfLatestToast());
		scan(screen, "not a student code");
		assertEquals("这是一个无效的二维码", ShadowToast.getTextOfLatestToast());
		scan(screen, "2005^^2021005^^郭婷^^6");
		// 2005's answer needs a lookup and arrives later than the other refusals, so its toast is
		// waited for.
		waitFor(() -> "当前考生无考试".equals(ShadowToast.getTextOfLatestToast()));
		scan(screen, "2004^^2021004^^罗明^^6");
		assertEquals("已对此考生进行了扫码及评分，请勿重复扫码", ShadowToast.getTextOfLatestToast());
		scan(screen, "2001^^2021001^^林小雨^^6");
		// 2001's slot is over and 2003's has not begun at 10 minutes; both ask for confirmation
		// instead of refusing.
		assertEquals("当前学生考试时间已过,请确认是否继续评分？", dialogMessage());
		scan(screen, "2003^^2021003^^高晓燕^^6");
		assertEquals("当前学生还没有开始考试，请确认是否继续评分？", dialogMessage());
		// With timePlan "0", the early student is refused outright instead of being offered
		// scoring.
		prefs().edit().putString("timePlan", "0").commit();
		scan(screen, "2003^^2021003^^高晓燕^^6");
		assertEquals("该考生考试时间未到，不能提前评分", dialogMessage());
	}

	@Test
	public void typedCodeOpensScoringOrTellsWhyNot() throws Exception {
		ScanScoreActivity screen = scanScreen();
		screen.findViewById(R.id.scanError).performClick();
		ScanError typed = start(nextStarted(screen));
		// Typing waits for the screen's sheet, held in a static field of ScanError.
		waitFor(() -> ScanError.currentSheet != null);
		type(typed, "9999");
		waitFor(() -> "这是一个无效的考试码".equals(ShadowToast.getTextOfLatestToast()));
		type(typed, "2004");
		// 2004 was scored in scanScreen(), so its typed code is refused as already bound.
		assertEquals("该实际考生在该场考试已经绑定", dialogMessage());
		type(typed, "2002");
		started(typed, ScoreActivity.class);
		assertEquals("2002", gs().currentTag);
	}

	/** ques1 (exam 1009, room 103): 2008 sits in room 104; 2006 is in its time and gets two of three questions. */
	@Test
	public void otherRoomStudentRefusedThenQuestionChoiceOpensScoring() {
		ScanScoreActivity screen = scanScreen("ques1", 0);
		scan(screen, "2008^^2021008^^宋健^^6");
		waitFor(() -> "此考生不在当前房间考试。".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.scanError).performClick();
		ScanError typed = start(nextStarted(screen));
		waitFor(() -> ScanError.currentSheet != null);
		// Clears the first toast, so the wait below only passes on a new one from the typed code.
		ShadowToast.reset();
		type(typed, "2008");
		waitFor(() -> "此考生不在当前房间考试。".equals(ShadowToast.getTextOfLatestToast()));
		scan(screen, "2006^^2021006^^马超^^6");
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView questions = choice.findViewById(R.id.markSheetListView);
		// Waits for the three question rows to be laid out before clicking them.
		waitFor(() -> questions.getChildCount() == 3);
		// Chooses rows 1 and 2, the two the station allows.
		questions.performItemClick(questions.getChildAt(1), 1, 1);
		questions.performItemClick(questions.getChildAt(2), 2, 2);
		choice.findViewById(R.id.submit).performClick();
		Intent score = started(screen, OsceNowScoresActivity.class);
		// Joined so one assertion checks that the chosen questions go out as "72,73" and "B,C",
		// and that 2006 becomes current.
		assertEquals("72,73 B,C 2006", score.getStringExtra("Qu_ID") + " " + score.getStringExtra("Qu_Code") + " " + gs().currentTag);
		assertEquals("2,3", sheetIds());
	}

	/** vseat1 (exam 1010): a scanned student without a place takes the free virtual seat, then no seat is left. */
	@Test
	public void scannedStudentTakesTheFreeVirtualSeat() {
		ScanScoreActivity screen = scanScreen("vseat1", 0);
		// 2006 has no place, so it takes the free virtual seat and scoring opens for it.
		scan(screen, "2006^^2021006^^马超^^6");
		started(screen, ScoreActivity.class);
		assertEquals("2006", gs().currentTag);
		scan(screen, "2007^^2021007^^梁佳^^6");
		// With the one virtual seat taken, 2007 is refused.
		waitFor(() -> "当前队列中所有考生都是实体考生".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The typed-code screen of a response exam, once it knows the student waiting (2001). */
	private ScanError typedCodeScreen(String user) {
		Activity response = loginAt(user, 0);
		response.findViewById(R.id.scanError).performClick();
		ScanError typed = start(nextStarted(response));
		// Waits for both the sheet and the waiting student's uid, since typing compares against
		// that uid.
		waitFor(() -> ScanError.currentSheet != null && typed.stuUid != null);
		return typed;
	}

	@Test
	public void comparePlannedAndTypedStudentThenScoreOrCancel() {
		ScanError typed = typedCodeScreen("single1");
		// 2002 differs from the waiting 2001, so the compare screen shows both names.
		type(typed, "2002");
		scanToCompare compare = start(started(typed, scanToCompare.class));
		assertEquals("林小雨", ((TextView) compare.findViewById(R.id.sysName)).getText().toString());
		assertEquals("何志强", ((TextView) compare.findViewById(R.id.scanName)).getText().toString());
		compare.findViewById(R.id.cancel).performClick();
		// Cancel finishes the compare screen without starting scoring.
		assertTrue(compare.isFinishing());
		type(typed, "2001");
		compare = start(started(typed, scanToCompare.class));
		// With the same student typed, begin on the compare screen opens scoring and closes the
		// compare screen.
		compare.findViewById(R.id.beginExam).performClick();
		started(compare, ScoreActivity.class);
		assertTrue(compare.isFinishing());
	}

	@Test
	public void secondJudgeWaitsForTheMainJudge() {
		type(typedCodeScreen("single2"), "2001");
		// A second judge gets a dialog, not scoring, until the main judge has begun.
		assertEquals("请等待主评委开始考试", dialogMessage());
	}

	@Test
	public void questionChoiceKeepsRequiredItemAndCountThenScores() {
		Activity response = loginAt("multi4", 0);
		waitFor(() -> gs().getMarkSheet() != null);
		response.findViewById(R.id.exampleScore).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView questions = choice.findViewById(R.id.markSheetListView);
		// multi4's question list has two rows.
		waitFor(() -> questions.getChildCount() == 2);
		choice.findViewById(R.id.submit).performClick();
		// Submitting with no question chosen is refused.
		assertEquals("请选择评分表", ShadowToast.getTextOfLatestToast());
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		// Row 0 starts selected; clicking it tries to deselect it and is refused.
		assertEquals("此题为必选题，不能取消", ShadowToast.getTextOfLatestToast());
		questions.performItemClick(questions.getChildAt(1), 1, 1);
		choice.findViewById(R.id.submit).performClick();
		Intent score = started(response, ScoreActivity.class);
		// With the required question and row 1 chosen, scoring opens for question 52, code B, as
		// the example student "-1".
		assertEquals("B", score.getStringExtra("Qu_Code"));
		assertEquals("52", score.getStringExtra("Qu_ID"));
		assertEquals("-1", score.getStringExtra("userID"));
	}

	/** The server goes away between the login and the scan screen: the sheet that does not come is told, none is kept. */
	@Test
	public void scanScreenTellsWhenTheSheetDoesNotCome() {
		prefs().edit().putString("modelValueStr_Scan", "1").commit();
		LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.usernameField)).setText("station1");
		((EditText) login.findViewById(R.id.passwordField)).setText("123456");
		login.findViewById(R.id.loginButton).performClick();
		Intent scan = started(login, ScanScoreActivity.class);
		// The server address is changed after the login has sent its intent but before the scan
		// screen runs, so only the screen's own fetch fails.
		prefs().edit().putString("ipconfig", "127.0.0.1:1").commit();
		ScanScoreActivity screen = start(scan);
		waitFor(() -> "网络连接错误。".equals(dialogMessage()));
		// No sheet is stored after the failed fetch.
		assertNull(gs().getMarkSheet());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
	}

	/** The typed-code screen of a response exam cannot fetch its sheet: it says so, and the queue's sheet stays. */
	@Test
	public void typedCodeScreenTellsWhenTheSheetDoesNotCome() {
		Activity response = loginAt("single1", 0);
		waitFor(() -> gs().getMarkSheet() != null);
		// The queue already holds its sheet before the address is changed, so only the typed-code
		// screen's fetch fails.
		prefs().edit().putString("ipconfig", "127.0.0.1:1").commit();
		response.findViewById(R.id.scanError).performClick();
		start(nextStarted(response));
		waitFor(() -> "网络连接错误。".equals(dialogMessage()));
		// The failed fetch does not clear the sheet already held.
		assertNotNull(gs().getMarkSheet());
	}

	/** admin's task 3 (OsceNow mode) asks for two of its three sheets (MarkSheetDialog), then scoring opens with them. */
	@Test
	public void taskSheetChoiceKeepsItsCountThenScores() {
		Activity main = login("admin", "123456");
		main.findViewById(R.id.tabLayout4).performClick();
		// Waits until the task tab has laid out its four rows before clicking into one.
		waitFor(() -> main.findViewById(R.id.list3) != null && ((ListView) main.findViewById(R.id.list3)).getChildCount() == 4);
		((ListView) main.findViewById(R.id.list3)).getChildAt(2).findViewById(R.id.toScore).performClick();
		Activity queue = start(nextStarted(main));
		ListView students = queue.findViewById(R.id.list);
		waitFor(() -> students.getChildCount() > 0);
		// Clicking the first student opens the sheet choice.
		students.performItemClick(students.getChildAt(0), 0, 0);
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView sheets = choice.findViewById(R.id.markSheetListView);
		waitFor(() -> sheets.getChildCount() == 3);
		sheets.performItemClick(sheets.getChildAt(0), 0, 0);
		choice.findViewById(R.id.submit).performClick();
		// One sheet out of the two the task asks for is refused.
		assertEquals("请选择2个项目进行考核", ShadowToast.getTextOfLatestToast());
		sheets.performItemClick(sheets.getChildAt(2), 2, 2);
		choice.findViewById(R.id.submit).performClick();
		Intent score = started(queue, OsceNowScoresActivity.class);
		// Rows 0 and 2 give sheets "1,3" for student 2001.
		assertEquals("2001 1,3", score.getStringExtra("userID") + " " + sheetIds());
	}

	/** A task that names no sheet count (no SelMsCount) and scores in turns: one of its sheets is picked, then scoring opens with it. */
	@Test
	public void taskWithoutSheetCountPicksOneSheetThenScores() {
		Activity main = login("admin", "123456");
		main.findViewById(R.id.tabLayout4).performClick();
		waitFor(() -> main.findViewById(R.id.list3) != null && ((ListView) main.findViewById(R.id.list3)).getChildCount() == 4);
		((ListView) main.findViewById(R.id.list3)).getChildAt(2).findViewById(R.id.toScore).performClick();
		Intent open = nextStarted(main);
		// Removing the extra before the queue starts makes it behave as a task without a sheet
		// count.
		open.removeExtra("SelMsCount");
		Activity queue = start(open);
		ListView students = queue.findViewById(R.id.list);
		waitFor(() -> students.getChildCount() > 0);
		students.performItemClick(students.getChildAt(0), 0, 0);
		Dialog choice = ShadowDialog.getLatestDialog();
		// Without a count, the dialog asks for one sheet.
		assertEquals("请选择1个评分表去评分", ((TextView) choice.findViewById(R.id.selectCount)).getText().toString());
		ListView sheets = choice.findViewById(R.id.markSheetListView);
		waitFor(() -> sheets.getChildCount() == 3);
		sheets.performItemClick(sheets.getChildAt(1), 1, 1);
		choice.findViewById(R.id.submit).performClick();
		Intent score = started(queue, ScoreActivity.class);
		// Row 1 is sheet 2, passed to ScoreActivity as the MarkData in "infos".
		assertEquals("2001 2", score.getStringExtra("userID") + " " + ((MarkSheet.MarkData) score.getSerializableExtra("infos")).MS_ID);
	}
}
