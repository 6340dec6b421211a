/*
 * Robolectric tests that drive SettingActivity by clicking and typing into its views, the way a
 * user would. Each test logs in, opens the settings and acts on them. It then checks the dialog
 * text shown, the value a rejected field is put back to, the strings stored in preferences and the
 * activity launched next. The private helpers wrap the base class's login, start and dialog calls,
 * so each test reads as a sequence of user steps. Which screen the back button returns to depends
 * on the user that logged in.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

/** Jobs: scoring, display and spoken-reminder settings, the OsceNow timer setting, the about screen. */
public class SettingsTest extends AppTestBase {

	/** Logs in and opens the settings with the home screen's own settings button. */
	private static SettingActivity settings(String user) {
		// The password is the same for every test user, so the user name alone sets the role:
		// station1 goes back to MainActivity and single1 goes back to ResponseActivity.
		Activity home = login(user, "123456");
		home.findViewById(R.id.tvSetting).performClick();
		// Starts the very intent the home screen launched, so the settings open with whatever
		// extras that button passes.
		return start(nextStarted(home));
	}

	/**
	 * Clicks in the order given, which matters where a switch must change before a back or save
	 * click reads it.
	 */
	private static void click(Activity a, int... ids) {
		for (int id : ids) a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns null for a key never written, so a missing value shows up as "null" inside the
	 * joined assertions.
	 */
	private static String pref(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * Throws a NullPointerException if nothing was started, so it suits only steps that must
	 * navigate.
	 */
	private static String next(Activity a) {
		return nextStarted(a).getComponent().getClassName();
	}

	/** Saves with 保存 and confirms the "是否确认修改参数？" question that a change brings. */
	private static void confirmSave(SettingActivity s) {
		// A save with no change would not raise this question, and the assertion would then fail.
		click(s, R.id.TVsubmit);
		assertEquals("是否确认修改参数？", dialogMessage());
		confirmDialog();
	}

	@Test
	public void scoringSettingsAreSavedAndScanModeOpensTheScanScreen() {
		SettingActivity s = settings("station1");
		s.segmentSetBar.getSegRightText().performClick();               // 加分制
		// Choosing plus scoring reveals the plus-score layout.
		assertEquals(View.VISIBLE, s.findViewById(R.id.score_plus_L).getVisibility());
		s.segmentSetScan.getSegRightText().performClick();              // 扫码
		((SegmentView) s.findViewById(R.id.segView)).thirdButton.performClick();   // 否: the judge's own countdown
		assertEquals(View.VISIBLE, s.findViewById(R.id.TimeNo).getVisibility());
		// The switch writes "1" to preferences at once, before any save.
		click(s, R.id.ToggleButtonTimeState2);                          // check the scores before submitting
		assertEquals("1", pref("verification_score"));
		// A lone "." is refused on save, and the interval is put back to 0.5.
		type(s, R.id.eTextInterval, ".");                               // a lone decimal point
		click(s, R.id.TVsubmit);
		assertEquals("评分间隔不能为空。", dialogMessage());
		assertEquals("0.5", s.intervalEdit.getText().toString());
		type(s, R.id.eTextInterval, "2");
		confirmSave(s);
		// Traced values: plus scoring gives modelValue 1, scan gives 1, the third button gives
		// timePlan 2, and the typed "2" is stored as the float text "2.0".
		assertEquals("1 1 2 2.0", pref("modelValue") + " " + pref("modelValueStr_Scan") + " " + pref("timePlan") + " " + pref("progressStep"));
		// In scan mode, saving opens ScanScoreActivity and closes the settings.
		assertEquals(ScanScoreActivity.class.getName(), next(s));
		assertTrue(s.isFinishing());
	}

	@Test
	public void backChecksTheTimeLimitAndReturnsToTheListOrTheResponseScreen() {
		SettingActivity s = settings("station1");
		// 250 is outside 1 to 200, so a dialog appears and the field is set to the upper bound
		// 200.
		type(s, R.id.timeEditText, "250");
		click(s, R.id.TVBack);
		assertEquals("倒计时的值为1～200，请重新输入", dialogMessage());
		assertEquals("200", s.timeEditText.getText().toString());
		// 0.5 is below the range and becomes 1.
		type(s, R.id.timeEditText, "0.5");
		click(s, R.id.TVBack);
		assertEquals("1", s.timeEditText.getText().toString());
		// An empty reminder countdown is refused and reset to 1; the next check does the same for
		// the fourth countdown.
		type(s, R.id.timeEditText3, "");                                // an empty reminder time
		click(s, R.id.TVBack);
		assertEquals("倒计时不能为空", dialogMessage());
		assertEquals("1", s.timeEditText3.getText().toString());
		type(s, R.id.timeEditText4, "");
		click(s, R.id.TVBack);
		assertEquals("倒计时不能为空", dialogMessage());
		assertEquals("1", s.timeEditText4.getText().toString());
		// A lone "." counts as empty in a countdown field.
		type(s, R.id.timeEditText4, ".");                               // a lone decimal point, in a countdown then in the interval
		click(s, R.id.TVBack);
		assertEquals("倒计时不能为空", dialogMessage());
		type(s, R.id.timeEditText4, "1");
		type(s, R.id.eTextInterval, ".");
		click(s, R.id.TVBack);
		assertEquals("评分间隔不能为空。", dialogMessage());
		assertEquals("0.5", s.intervalEdit.getText().toString());
		// None of the refused back clicks closed the screen.
		assertFalse(s.isFinishing());
		type(s, R.id.timeEditText, "30");
		click(s, R.id.ToggleButtonTimeState, R.id.TVBack);              // own countdown on, then back
		// The stored value joins the key 1001, the switch state 1 and the typed 30 with commas.
		assertEquals("1001,1,30", pref("1001"));
		assertEquals(MainActivity.class.getName(), next(s));
		SettingActivity response = settings("single1");
		click(response, R.id.TVBack);
		assertEquals(ResponseActivity.class.getName(), next(response));
	}

	@Test
	public void displaySettingsKeepNumberOrNameAndSizeTheSample() {
		SettingActivity s = settings("station1");
		click(s, R.id.numCheckL);
		assertFalse(s.numCheckEnabled);
		click(s, R.id.nameCheckL);                                      // both off is refused
		assertEquals("学/工号和姓名必须有一个为选中状态", dialogMessage());
		assertTrue(s.nameCheckEnabled);
		click(s, R.id.imgCheckL, R.id.classCheckL, R.id.ToggleButtonShowName);   // names start shown: the switch hides them
		((SeekBar) s.findViewById(R.id.SeekbarFontSize)).setProgress(12);
		TextView sample = (TextView) s.findViewById(R.id.TextViewSample);
		// Progress 12 gives a sample size of 22, which the view reports in pixels, hence the
		// density factor. The 0.5 tolerance covers rounding.
		assertEquals(22 * s.getResources().getDisplayMetrics().density, sample.getTextSize(), 0.5f);
		((GlobalSetting) s.getApplication()).itemList.clear();            // the station's list holds no student
		confirmSave(s);
		// Comparing key=expected with key=stored makes a failure name the key.
		for (String kv : new String[]{"numCheck=false", "nameCheck=true", "imgCheck=true", "classCheck=true", "showName=1", "sampleFontSize=22"})
			assertEquals(kv, kv.split("=")[0] + "=" + pref(kv.split("=")[0]));
		assertEquals(MainActivity.class.getName(), next(s));
	}

	@Test
	public void spokenRemindersAreStoredAndReadAloud() {
		SettingActivity s = settings("station1");
		click(s, R.id.ToggleButtonTime1, R.id.ToggleButtonTime2, R.id.ToggleButtonTime3, R.id.ToggleButtonTime4);
		// Each reminder switch stores "1" as soon as it is clicked.
		for (int i = 1; i <= 4; i++) assertEquals("1", pref("timeSpeakSwitch" + i));
		type(s, R.id.EditTextStudentHint, "请考生停笔");
		click(s, R.id.speak1);
		// The speak button reads the typed hint through the activity's TTS engine.
		assertEquals("请考生停笔", shadowOf(s.ttsEngine).getLastSpokenText());
		click(s, R.id.speak2);                                          // no text: the hint is read
		assertEquals(s.getString(R.string.default_teacher_hint), shadowOf(s.ttsEngine).getLastSpokenText());
		type(s, R.id.EditTextTime3Hint, "还剩两分钟");
		click(s, R.id.speak3);
		assertEquals("还剩两分钟", shadowOf(s.ttsEngine).getLastSpokenText());
		type(s, R.id.timeEditText3, "2");
		type(s, R.id.timeEditText4, "6");
		click(s, R.id.TVBack);
		// The hint texts and reminder times are written on back, with no save needed.
		assertEquals("请考生停笔 还剩两分钟 2 6", pref("studentHint") + " " + pref("speakSting3") + " " + pref("speakTime3") + " " + pref("speakTime4"));
	}

	@Test
	public void osceNowTimerIsStoredAsSegmentSetTime() {
		Activity home = login("teacher", "123456");
		// Started directly rather than through the home button, which brings up the OsceNow
		// layout.
		SettingActivity s = start(new Intent(home, SettingActivity.class));   // as the OsceNow score sheet's 设置 opens it
		// The OsceNow section is shown and the station section is hidden.
		assertEquals(View.VISIBLE, s.findViewById(R.id.osceNowL3).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.osceNowL1).getVisibility());
		s.segmentSetTime.getSegRightText().performClick();             // 倒计时
		assertEquals(View.VISIBLE, s.findViewById(R.id.timeL).getVisibility());
		// While typing, a lone "." is kept as it is; it is only checked on back.
		type(s, R.id.timeEdit2, ".");                                 // a lone decimal point while typing
		assertEquals(".", s.timeEdit2.getText().toString());
		type(s, R.id.timeEdit2, "0");
		// 0 is out of range, so it is refused and reset to 1.
		click(s, R.id.TVBackOsceNow);
		assertEquals("倒计时的值为1～200，请重新输入", dialogMessage());
		assertEquals("1", s.timeEdit2.getText().toString());
		type(s, R.id.timeEdit2, "15");
		click(s, R.id.TVBackOsceNow);
		// Stored as the countdown mode 1 followed by the 15 minutes.
		assertEquals("1,15", pref("SegmentSetTime"));
		assertTrue(s.isFinishing());
		// The screen closes without starting any activity, so control returns to its caller.
		assertNull(nextStarted(s));
	}

	@Test
	public void aboutOpensAndGoesBack() {
		SettingActivity s = settings("station1");
		click(s, R.id.about);
		// The about screen's own back button finishes it.
		AboutActivity about = start(nextStarted(s));
		click(about, R.id.TVBack);
		assertTrue(about.isFinishing());
	}
}
