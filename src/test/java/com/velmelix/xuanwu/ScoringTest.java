/*
 * Exercises the scoring screen end to end. A judge logs in at a chosen exam minute, opens
 * ScoreActivity for a student, and changes item scores with the stepper buttons, rating stars, a
 * yes/no toggle or a device reading, then signs on the pad dialog and submits. Results are checked
 * in three places: the screen's texts, the tablet's studentinfo table, and the server's
 * SearchStudentScore reply. A signed score waits in studentinfo until the upload service sends it,
 * after which its row is gone. The countdown test cancels the screen's Timer and calls
 * tickCountdown itself, so it can set the remaining times directly.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmelix.db.ScoreDatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/** Jobs: score one student, a device's score, sign and submit, timers and speech, preview and remarks. */
public class ScoringTest extends StationTestBase {

	/** Logs in and taps the list's first student, who is inside the exam time. */
	ScoreActivity scoreFirst(String user) {
		MainActivity main = (MainActivity) loginAt(user, 0);
		ListView list = main.findViewById(R.id.list);
		// Of the rows in the list, the student in child 0 is the one the javadoc describes as
		// inside the exam time.
		waitFor(() -> list.getChildCount() > 0 && gs().getMarkSheet() != null); // the sheets arrive after the rows
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		return start(started(main, ScoreActivity.class));
	}

	/**
	 * views returns the item views in layout order, so index 0 is the sheet's first item.
	 */
	static SegmentSeekBarView firstItem(View list) { return views(list, SegmentSeekBarView.class).get(0); }

	/** Taps the given star of a laid-out rating bar, as a finger does, and lets the list redraw. */
	static void tapStar(RatingBar bar, int star) {
		// x is the middle of the chosen star inside the padding: for a 200 px bar with no padding,
		// 5 stars and star 3, x = 200 * 2.5 / 5 = 100.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / bar.getNumStars();
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart make a tap that the rating bar turns into
		// a rating.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		waitFor(() -> true);
	}

	/** Draws a stroke on the signature pad that is showing and presses its submit button. */
	public static void sign() {
		// Flushing first lets the pad dialog that the submit or sign button opened come up.
		waitFor(() -> true);
		Dialog pad = ShadowDialog.getLatestDialog();
		ViewGroup area = pad.findViewById(R.id.tablet_view);
		// The last child of tablet_view is the drawing surface that receives the stroke.
		drawStroke(area.getChildAt(area.getChildCount() - 1));
		pad.findViewById(R.id.tablet_ok).performClick();
		waitFor(() -> true);
	}

	/** The server's answer to HandScore.aspx/METHOD for the judge's student: E_ID, ES_ID, U_ID, Student_U_ID. */
	static JsonObject ask(String method, String... ids) throws Exception {
		// The ids must come in the order E_ID, ES_ID, U_ID, Student_U_ID; with fewer than four,
		// String.format throws. The cast passes the array as the varargs themselves.
		String query = String.format("E_ID=%s&ES_ID=%s&U_ID=%s&Student_U_ID=%s", (Object[]) ids);
		try (InputStream in = new URL("http://" + prefs().getString("ipconfig", "") + "/AppDataInterface/HandScore.aspx/" + method + "?" + query).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
		}
	}

	/** A column of the score kept on the tablet for the student (null when there is none). */
	static String stored(String column, String student) {
		// The student id is bound as a query argument; the column name is placed into the SQL
		// text.
		Cursor c = new ScoreDatabaseHelper(app()).getReadableDatabase().rawQuery("select " + column + " from studentinfo where student_id=?", new String[] {student});
		// Only the first matching row is read; no row means no stored score, or a score already
		// uploaded.
		return c.moveToFirst() ? c.getString(0) : null;
	}

	@Test
	public void stepperTotalsUnscoredPromptAndBack() {
		prefs().edit().putString("modelValue", "1").commit(); // items start unscored
		ScoreActivity s = scoreFirst("station1");
		// Before any item is scored, the total shows only the sheet's maximum.
		assertEquals("/45.00", text(s, R.id.TotalScore));
		SegmentSeekBarView item = firstItem(s.scoreListView);
		// The text stays empty while the item is unscored, since modelValue "1" starts items that
		// way.
		assertEquals("", item.getTextValue().getText().toString());
		item.plusButton.performClick();
		item.plusButton.performClick();
		item.minusButton.performClick();
		waitFor(() -> true);
		// Two plus taps and one minus tap leave the item at 0.50, which is also the screen's
		// total.
		assertEquals("0.50", s.actualScoreText.getText().toString());
		assertEquals("0.50", ((TextView) s.scoreListView.findViewById(R.id.itemScore)).getText().toString()); // its group
		s.submitButton.performClick();
		// The four items left unscored block the submit, and the dialog gives their count.
		assertEquals("还有4项未打分，请完成打分再提交", dialogMessage());
		View back = s.findViewById(R.id.TVBack);
		// The back button is checked as shown first, since a hidden one could still take
		// performClick.
		assertTrue(back.isShown());
		back.performClick();
		// Going back warns that the current scoring will be lost, and confirming finishes the
		// screen.
		assertEquals("请确认是否返回主界面，如果确定则当前评分记录会丢失。", dialogMessage());
		confirmDialog();
		assertTrue(s.isFinishing());
	}

	@Test
	public void deviceIpByLongPressThenItsScoresFillTheSheet() {
		ScoreActivity s = scoreFirst("station1");
		s.deviceScoreIcon.performClick();
		// With no deviceIp saved, tapping the device icon only points to the setting.
		assertEquals("请去登录页面设置设备IP", ShadowToast.getTextOfLatestToast());
		s.deviceScoreIcon.performLongClick();
		// The long-press dialog holds one EditText for the device address.
		views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).get(0).setText("scale-01");
		confirmDialog();
		// Confirming the dialog saves the typed value under deviceIp.
		assertEquals("scale-01", prefs().getString("deviceIp", null));
		s.deviceScoreIcon.performClick();
		waitFor(() -> s.actualScoreText.getText().toString().equals("39.00")); // 8 + 16 from the scale, the rest full
		// The first item takes the device's 8, replacing its full marks.
		assertEquals("8.00", firstItem(s.scoreListView).getTextValue().getText().toString());
	}

	@Test
	public void signedScoreIsStoredThenUploadedWithTheSignature() throws Exception {
		ScoreActivity s = scoreFirst("station1");
		// One minus tap on the first item, from full marks, brings the total from 45 to 44.50.
		firstItem(s.scoreListView).minusButton.performClick();
		s.submitButton.performClick();
		sign();
		started(s, MainActivity.class);
		// The signed score goes into the local table first, with the signature saved as a PNG
		// path.
		assertEquals("44.50", stored("si_score", "2001"));
		assertTrue(stored("image", "2001").endsWith(".png"));
		waitFor(() -> stored("si_score", "2001") == null); // the upload service sent it
		JsonObject score = ask("SearchStudentScore", "1001", "10011", "1001", "2001");
		assertEquals("44.50", score.get("SI_Score").getAsString());
		// SI_IsHasSign "1" shows the signature was uploaded along with the score.
		assertEquals("1", score.get("SI_IsHasSign").getAsString());
	}

	@Test
	public void countdownTurnsRedBlinksAndSpeaks() {
		// Both speech switches are on, so both spoken hints at the end of the test can happen.
		prefs().edit().putString("timeSpeakSwitch1", "1").putString("timeSpeakSwitch2", "1").commit();
		ScoreActivity s = scoreFirst("station1");
		assertEquals("考试剩余时间：", s.leftTimeInfoText.getText().toString());
		// The timer is kept so the next assertion can show that tapping the time area did not
		// replace it.
		Timer clock = s.countdownTimer;
		s.findViewById(R.id.timeLinear).performClick();
		assertSame(clock, s.countdownTimer); // a station exam's clock does not pause
		clock.cancel(); // from here the test ticks it
		// One tick takes 61000 ms down to 60000, shown as 00:01:00 and still green.
		s.examRemainMillis = 61000;
		s.tickCountdown();
		waitFor(() -> true);
		assertEquals("00:01:00", s.hourText.getText() + ":" + s.minuteText.getText() + ":" + s.secondText.getText());
		assertEquals(s.getColor(R.color.greensome), s.secondText.getCurrentTextColor());
		// The next tick takes it to 59000 ms, under one minute, so the label and seconds turn red
		// and the label starts blinking empty.
		s.tickCountdown();
		waitFor(() -> s.leftTimeText.getText().length() == 0 && s.secondText.getText().toString().equals("59")); // blinking
		assertEquals(Color.RED, s.leftTimeText.getCurrentTextColor());
		assertEquals(s.getColor(R.color.red), s.secondText.getCurrentTextColor());
		// From 1000 ms, one tick ends the exam time: the label switches to the scoring time and
		// the student hint is spoken.
		s.examRemainMillis = 1000;
		s.tickCountdown();
		waitFor(() -> true);
		assertEquals("评分剩余时间：", s.leftTimeInfoText.getText().toString());
		assertEquals(s.getString(R.string.default_student_hint), shadowOf(s.tts).getLastSpokenText());
		// Ending the scoring time the same way switches the label to time over and speaks the
		// teacher hint.
		s.scoreRemainMillis = 1000;
		s.tickCountdown();
		waitFor(() -> true);
		assertEquals("考试时间已过", s.leftTimeInfoText.getText().toString());
		assertEquals(s.getString(R.string.default_teacher_hint), shadowOf(s.tts).getLastSpokenText());
	}

	@Test
	public void remarkThenPreviewSignAndSubmit() throws Exception {
		ScoreActivity s = scoreFirst("station1");
		((View) s.addCommentText.getParent()).performClick();
		Intent open = shadowOf(s).getNextStartedActivityForResult().intent;
		CommentActivity remark = start(open);
		// The grid fills with the five presets from SearchRemarkInfo; choosing index 0 puts its
		// text in the editor.
		waitFor(() -> remark.remarkGrid.getCount() == 5); // SearchRemarkInfo's presets
		remark.remarkGrid.performItemClick(null, 0, 0);
		remark.editText.append("<好>&");
		remark.findViewById(R.id.submit).performClick();
		Intent result = shadowOf(remark).getResultIntent();
		// The result holds the preset followed only by the character that was inside the brackets;
		// "<", ">" and "&" are gone.
		assertEquals("操作规范，表现良好好", result.getStringExtra("comment"));
		// Result code 1 and the intent are delivered by hand, since Robolectric does not pass
		// results back on its own.
		shadowOf(s).receiveResult(open, 1, result);
		assertEquals(View.VISIBLE, s.commentText.getVisibility());

		s.findViewById(R.id.TVyulan).performClick();
		ScoreViewActivity preview = start(started(s, ScoreViewActivity.class));
		// No item was changed, so the preview shows full marks, 45.00.
		assertEquals("45.00", text(preview, R.id.ActualScore));
		preview.findViewById(R.id.submit).performClick();
		// The preview refuses to submit before it has a signature.
		assertEquals("请先签名，然后提交成绩。", ShadowToast.getTextOfLatestToast());
		preview.findViewById(R.id.sign).performClick();
		sign();
		preview.findViewById(R.id.submit).performClick();
		started(preview, MainActivity.class);
		JsonObject score = ask("SearchStudentScore", "1001", "10011", "1001", "2001");
		assertEquals("45.00", score.get("SI_Score").getAsString()); // as the scoring screen's own submit sends it
		assertEquals("操作规范，表现良好好", score.get("Remark").getAsString());
	}

	/** station3's sheet, items starting unscored: 测量脉搏 has no detail entries, its stars score it (one star 0, five its 5). */
	@Test
	public void starsScoreAnItemWithoutDetails() throws Exception {
		prefs().edit().putString("modelValue", "1").commit();
		ScoreActivity s = scoreFirst("station3");
		List<SegmentSeekBarView> items = views(s.scoreListView, SegmentSeekBarView.class);
		items.get(0).plusButton.performClick();
		items.get(3).plusButton.performClick();
		tapStar(items.get(2).getRateBar(), 3); // 心脏听诊: 规范, 10
		// The list is looked up again because the rating redraws it, which leaves the earlier
		// views stale.
		tapStar(views(s.scoreListView, SegmentSeekBarView.class).get(1).getRateBar(), 4);
		SegmentSeekBarView pulse = views(s.scoreListView, SegmentSeekBarView.class).get(1);
		// The item is out of 5 and one star is worth 0, so four stars give (4 - 1) / 4 * 5 = 3.75.
		assertEquals("3.75", pulse.getTextValue().getText().toString());
		assertEquals(4f, pulse.getRateBar().getRating(), 0); // redrawn with the stars it holds
		s.submitButton.performClick();
		sign();
		started(s, MainActivity.class);
		// 2002's row leaving the local table shows the upload service has sent it.
		waitFor(() -> stored("si_score", "2002") == null); // uploaded
		JsonObject score = ask("SearchStudentScore", "1001", "10012", "1003", "2002");
		// The server holds 14.75 for the whole sheet, including the pulse item's 3.75.
		assertEquals("14.75", score.get("SI_Score").getAsString());
		// The pulse item is the second child of the first group in the returned item_score_list.
		assertEquals("3.75", score.getAsJsonArray("item_score_list").get(0).getAsJsonObject().getAsJsonArray("children_item_list")
				.get(1).getAsJsonObject().get("Item_Score").getAsString());
	}

	@Test
	public void chosenDetailStaysShownWhenTheListRedraws() {
		ScoreActivity s = scoreFirst("station3");
		tapStar(views(s.scoreListView, SegmentSeekBarView.class).get(2).getRateBar(), 2); // 心脏听诊; a rating redraws the list
		SegmentSeekBarView heart = views(s.scoreListView, SegmentSeekBarView.class).get(2);
		// Two stars on this item give 6, and the chosen detail's label survives the redraw.
		assertEquals("6", heart.getTextValue().getText().toString());
		assertEquals("基本规范", heart.getDetailValue().getText().toString());
	}

	/** Branches: a response exam's clock pauses, "No" on a yes/no item zeroes the score, and its signed score goes straight to AddScoreInfo. */
	@Test
	public void responseExamPausesZeroesOnNoAndSubmitsDirectly() throws Exception {
		ResponseActivity queue = (ResponseActivity) loginAt("single1", 0);
		// A second of idling lets the response queue load the planned student and the sheet.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> queue.studentNameView.getText().length() > 0 && queue.markSheet != null);
		queue.findViewById(R.id.beginExam).performClick();
		ScoreActivity s = start(started(queue, ScoreActivity.class));
		s.findViewById(R.id.timeLinear).performClick();
		// Unlike a station exam, tapping the time area here stops the countdown, leaving no timer
		// at all.
		assertNull(s.countdownTimer);
		assertEquals("计时暂停", ShadowToast.getTextOfLatestToast());
		// The sheet starts at its full 40.
		assertEquals("40.00", s.actualScoreText.getText().toString());
		ToggleButton yes = views(s.scoreListView, SegmentSeekBarView.class).get(0).getYesOrNo();
		// Clearing the toggle on a yes/no item zeroes the whole score and shows a dialog
		// explaining the rule.
		yes.setChecked(false);
		assertEquals("由于当前计分规则为选择No即视为不合格，得分将为0！", dialogMessage());
		assertEquals("0.00", s.actualScoreText.getText().toString());
		// Checking it again restores the score: the server later receives 40.00.
		yes.setChecked(true);
		// The floating button submits without the preview, and the signed score goes to
		// AddScoreInfo.
		s.floatButtonLayout.performClick();
		sign();
		started(s, ResponseActivity.class);
		JsonObject score = ask("SearchStudentScore", "1002", "10021", "1004", "2001");
		assertEquals("40.00", score.get("SI_Score").getAsString());
		assertEquals("1", score.get("SI_IsHasSign").getAsString());
	}

	/** Branch: with the server unreachable the preview's submit keeps the signed score on the tablet for the upload service. */
	@Test
	public void previewSubmitWithTheServerDownStoresTheScore() {
		ScoreActivity s = scoreFirst("station1");
		s.findViewById(R.id.TVyulan).performClick();
		ScoreViewActivity preview = start(started(s, ScoreViewActivity.class));
		preview.findViewById(R.id.sign).performClick();
		sign();
		// The address is broken only after signing, so only the submit fails to reach the server.
		prefs().edit().putString("ipconfig", "127.0.0.1:1").commit();
		preview.findViewById(R.id.submit).performClick();
		started(preview, MainActivity.class);
		// This path stores "45.0", not the "45.00" that the scoring screen's own submit stores.
		assertEquals("45.0", stored("si_score", "2001"));
		// The stored image path is the preview's own signature file.
		assertEquals(preview.signPath, stored("image", "2001"));
		// si_items keeps the full sheet as JSON, so the third child of the first group can be read
		// back.
		JsonObject history = JsonParser.parseString(stored("si_items", "2001")).getAsJsonObject().getAsJsonArray("item_list")
				.get(0).getAsJsonObject().getAsJsonArray("children_item_list").get(2).getAsJsonObject();
		assertEquals("1010301", history.get("MSIRD_ID").getAsString()); // 既往史 at full marks 5 binds its detail 完整
	}
}
