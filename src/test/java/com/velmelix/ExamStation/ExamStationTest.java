/*
 * Robolectric tests that drive the exam-room display (NewMainActivity), the room chooser, and the
 * photo, sign-in and student-list screens against the ExamServer inherited from AppTestBase. A
 * display is opened by writing the room settings to shared preferences and building the activity.
 * Every controller is recorded, so @After can destroy any display still alive. Steps that depend
 * on background work wait with waitFor, or advance the main looper by whole seconds so the
 * display's timers fire. Several tests also connect a raw socket to the server as a judge and send
 * line-based commands.
 */
package com.velmelix.ExamStation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmelix.xuanwu.AppTestBase;
import com.velmelix.xuanwu.LoginActivity;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.ScanError;
import com.velmelix.xuanwu.tools.SignInDialog;
import com.velmelix.xuanwu.tools.SwitchDialog;

import examserver.ExamServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The exam-room display, its chooser, photo, sign-in and list screens, against the stand-in. */
public class ExamStationTest extends AppTestBase {
	/**
	 * Room labels exactly as the chooser's spinner lists them; 901 has no exam.
	 */
	static final String ROOM_101 = "101考室(考试中)", ROOM_201 = "201考室(考试中)", ROOM_901 = "901备用考室(没有考试)";
	/**
	 * Every display built by a test, so cleanup can find them all.
	 */
	private final List<ActivityController<NewMainActivity>> displays = new ArrayList<>();

	@After
	public void closeDisplays() {
		// Destroys only displays not already destroyed, so calling this again after a test has
		// torn one down does nothing to it.
		for (ActivityController<NewMainActivity> c : displays)
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
	}

	/** Opens the display for a room as the chooser leaves the settings; the display opened before is closed. */
	ActivityController<NewMainActivity> open(String room, String roomId, String version) {
		// Closing first keeps at most one display alive at a time.
		closeDisplays();
		// commit writes synchronously, so the values are in place when setup runs the activity's
		// lifecycle.
		prefs().edit().putString("roomname", room).putString("roomId", roomId).putString("examVersion", version).commit();
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
		displays.add(c);
		return c;
	}

	/** The new-layout display of room 101 once it shows the waiting student. */
	NewMainActivity room101() {
		NewMainActivity a = open(ROOM_101, "101", "0").get();
		// Ready only once the new-layout waiting-student field shows the expected name.
		waitFor(() -> text(a, R.id.wait_UserName2).equals("何志强"));
		return a;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Lets the screen's clock run second by second until the condition holds. */
	static void tickUntil(BooleanSupplier condition) {
		// At most 200 simulated seconds; the assertion fails the test if the condition never
		// holds.
		for (int s = 0; s < 200 && !condition.getAsBoolean(); s++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(condition.getAsBoolean());
	}

	/** Camera and storage granted, one front camera and the device's DCIM folder. */
	static void camera() {
		shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers one camera at id 0 facing front, so code that looks for a front camera finds
		// it.
		ShadowCamera.addCameraInfo(0, front);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
	}

	/**
	 * A blank image of the given size encoded as JPEG at quality 90, used as camera data or as a
	 * saved photo.
	 */
	static byte[] jpeg(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The chooser, opened by the login screen's 站外引导系统 strip. */
	static SwitchDialog chooserFromLogin() {
		LoginActivity login = loginScreen();
		View strip = login.findViewById(R.id.drawImage);
		// The touch lands 50 dp above the strip's bottom edge, converted to pixels with the screen
		// density.
		float y = strip.getHeight() - 50 * strip.getResources().getDisplayMetrics().density;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The activity that the touch started is launched and returned as the chooser.
		return start(started(login));
	}

	/** Picks the room in the chooser's list once the list has loaded. */
	static void choose(SwitchDialog chooser, String room, String roomId) {
		Spinner rooms = chooser.findViewById(R.id.Spinner01);
		waitFor(() -> rooms.getCount() > 0);
		int i = 0;
		while (!rooms.getItemAtPosition(i).equals(room)) i++;
		rooms.setSelection(i);
		// Waiting for roomId in preferences shows that the selection was handled and saved, not
		// just set on the spinner.
		waitFor(() -> roomId.equals(prefs().getString("roomId", null)));
	}

	@Test
	public void loginScreenOpensChooserWhichOpensDisplayForChosenRoom() {
		SwitchDialog chooser = chooserFromLogin();
		choose(chooser, ROOM_101, "101");
		chooser.findViewById(R.id.newExam).performClick();
		// The click must start the display and leave the chosen room, layout version "0" and mode
		// "1" in preferences.
		assertEquals(NewMainActivity.class.getName(), nextStarted(chooser).getComponent().getClassName());
		assertEquals(ROOM_101, prefs().getString("roomname", null));
		assertEquals("0", prefs().getString("examVersion", null));
		assertEquals("1", prefs().getString("scoreOrExamStation", null));
	}

	@Test
	public void chooserWithoutServerOpensNoListButGoesBackToLogin() {
		// With the server stopped, every request the chooser makes fails.
		server.stop();
		server = null;
		SwitchDialog chooser = Robolectric.buildActivity(SwitchDialog.class).setup().get();
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		chooser.findViewById(R.id.ListExam).performClick();
		// With no rooms loaded, the list button starts nothing.
		assertNull(nextStarted(chooser));
		chooser.findViewById(R.id.toLogin).performClick();
		Intent back = nextStarted(chooser);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The exact flag set is checked, so the login screen opens as a fresh task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
		assertEquals("0", prefs().getString("scoreOrExamStation", null));
	}

	@Test
	public void chooserLoadsRoomsFromIpTakenOnDoneAndRunningDisplayTakesRoomChosenFromIt() throws Exception {
		String ip = prefs().getString("ipconfig", null);
		// Port 0 picks a free port; once this socket closes nothing listens there, so the saved
		// address refuses connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			prefs().edit().putString("ipconfig", "127.0.0.1:" + closed.getLocalPort()).commit(); // a wrong IP saved before
		}
		SwitchDialog chooser = chooserFromLogin();
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		EditText ipField = chooser.findViewById(R.id.IPAddress);
		ipField.setText(ip);
		// Done on the IP field makes the chooser load the rooms again from the typed address.
		ipField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		choose(chooser, "801考室(考试中)", "801");
		chooser.findViewById(R.id.newExam).performClick();
		// The display is built from the intent the chooser started, the way the system would
		// launch it.
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, nextStarted(chooser)).setup();
		displays.add(c);
		NewMainActivity a = c.get();
		waitFor(() -> text(a, R.id.wait_UserName2).equals("宋健"));

		a.findViewById(R.id.newSet).performClick();
		c.pause(); // the chooser is a dialog: the display is paused, not stopped
		SwitchDialog again = start(nextStarted(a));
		choose(again, "103考室(考试中)", "103");
		again.findViewById(R.id.newExam).performClick();
		c.newIntent(nextStarted(again)).resume(); // the display is singleTask: the running one comes forward
		// The running display must switch to the newly chosen room's waiting student and station
		// label.
		waitFor(() -> text(a, R.id.wait_UserName2).equals("梁佳"));
		assertEquals("综合操作  (103考室)", text(a, R.id.wait_EsName2));
	}

	@Test
	public void displayShowsCurrentAndNextStudentWithCountdown() {
		NewMainActivity a = room101();
		assertEquals("林小雨", text(a, R.id.now_studentName));
		assertEquals("病史采集  (101考室)", text(a, R.id.wait_EsName2));
		// The countdown shows digits followed by the seconds unit; its value depends on the server
		// clock, so only its form is checked.
		waitFor(() -> text(a, R.id.wait_lastTime2).matches("\\d+秒"));
	}

	@Test
	public void responseDisplayFollowsJudgeThroughSocket() throws Exception {
		NewMainActivity a = open(ROOM_201, "201", "0").get();
		// A writer on the socket thread shows the connection is up before the judge joins.
		waitFor(() -> text(a, R.id.wait_UserName2).equals("林小雨") && NewMainActivity.socketThread != null
				&& NewMainActivity.socketThread.writer != null);
		assertEquals("等待评委呼叫", text(a, R.id.ResponseText1));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the display's Identity goes out a second after connecting
		// Real time for the socket thread, which the looper step does not run, to deliver the
		// Identity.
		Thread.sleep(500);
		try (Socket judge = new Socket(InetAddress.getLoopbackAddress(), server.socketPort());
			 PrintWriter out = new PrintWriter(judge.getOutputStream(), true)) {
			// Each command is one line: a word followed by a JSON body. The judge identifies
			// itself for the same exam and station, then starts student 2001.
			out.println("Identity {\"ExamId\":\"1002\",\"ExamStationId\":\"10021\",\"ClientType\":\"1\"}");
			out.println("StudentBegin {\"Student_ID\":\"2001\"}");
			// After the start, the previously waiting student is current and the next student
			// moves into the waiting slot.
			waitFor(() -> text(a, R.id.now_studentName).equals("林小雨") && text(a, R.id.wait_UserName2).equals("何志强"));
		}
	}

	@Test
	public void displayReconnectsWhenTheServerClosesItsSocket() throws Exception {
		NewMainActivity a = open(ROOM_201, "201", "0").get();
		waitFor(() -> text(a, R.id.wait_UserName2).equals("林小雨") && NewMainActivity.socketThread != null
				&& NewMainActivity.socketThread.writer != null);
		SocketClientThread socket = NewMainActivity.socketThread;
		Socket first = socket.socket;
		// Reflection reaches the server's private client list and calls each connection's own
		// close method.
		Field clients = ExamServer.class.getDeclaredField("clients"); // the server ends its connections normally
		clients.setAccessible(true);
		for (Object c : (List<?>) clients.get(server)) {
			Method close = c.getClass().getDeclaredMethod("close");
			close.setAccessible(true);
			close.invoke(c);
		}
		// A new socket object with the reconnect flag cleared means the display has connected
		// again.
		waitFor(() -> socket.socket != first && !socket.reconnect);
		Thread.sleep(500); // the Identity goes out again on a thread of its own
		try (Socket judge = new Socket(InetAddress.getLoopbackAddress(), server.socketPort());
			 PrintWriter out = new PrintWriter(judge.getOutputStream(), true)) {
			out.println("Identity {\"ExamId\":\"1002\",\"ExamStationId\":\"10021\",\"ClientType\":\"1\"}");
			out.println("StudentBegin {\"Student_ID\":\"2001\"}");
			waitFor(() -> text(a, R.id.now_studentName).equals("林小雨") && text(a, R.id.wait_UserName2).equals("何志强"));
		}
	}

	@Test
	public void identitySentWhileTheDisplayStillConnectsOpensOneConnection() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		try (ServerSocket busy = new ServerSocket(0, 1, lo); Socket q1 = new Socket(lo, busy.getLocalPort());
			 Socket q2 = new Socket(lo, busy.getLocalPort())) { // a server whose queue is full: connecting to it waits
			// Points the display's socket host and port settings at the busy server.
			app().getSharedPreferences("SP", 0).edit().putString("ipstr", "127.0.0.1").putString("port", "" + busy.getLocalPort()).commit();
			open(ROOM_201, "201", "0");
			waitFor(() -> NewMainActivity.socketThread != null);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the display's Identity goes while it still connects
			Thread.sleep(500);
			// The first three accepts may wait up to eight seconds each.
			busy.setSoTimeout(8000);
			// The first two accepts take the sockets opened here and close them; the third takes
			// the display's connection.
			busy.accept().close();
			busy.accept().close();
			busy.accept();
			busy.setSoTimeout(4000);
			// A fourth accept must time out after four seconds, proving that the Identity sent
			// while connecting did not open another connection.
			assertThrows(java.net.SocketTimeoutException.class, busy::accept); // no second connection
		}
	}

	@Test
	public void displayBranchesForMissingSettingsNoExamOldLayoutAndMultiResponse() {
		// Without a saved room, the display only shows its settings toast.
		prefs().edit().remove("roomname").commit();
		displays.add(Robolectric.buildActivity(NewMainActivity.class).setup());
		assertEquals("请先设置服务器IP和房间", ShadowToast.getTextOfLatestToast());

		NewMainActivity none = open(ROOM_901, "901", "0").get();
		waitFor(() -> text(none, R.id.roomNoExam).equals("无考试"));
		// Room 901 has no exam, so the no-exam layout is shown.
		assertEquals(View.VISIBLE, none.newNoExamLayout.getVisibility());

		// Version "1" selects the old layout, whose fields have other ids and a room-number label.
		NewMainActivity old = open(ROOM_101, "101", "1").get();
		waitFor(() -> text(old, R.id.wait_UserName).equals("何志强"));
		assertEquals("房间号：101考室", text(old, R.id.RoomName));

		// Room 301 with the old layout gets a warning dialog, and its OK button opens the chooser.
		NewMainActivity multi = open("301考室(考试中)", "301", "1").get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("多站响应式不支持怀旧版。", shadowOf(warning).getMessage().toString());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posted, so the chooser has been started before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(SwitchDialog.class.getName(), nextStarted(multi).getComponent().getClassName());
	}

	@Test
	public void waitingStudentIsCalledAMinuteAheadAndAtTheStart() {
		server.advanceMinutes(5); // 何志强 starts in two to three minutes
		NewMainActivity a = room101();
		// Waits until anything has been spoken; the first announcement must be the one-minute
		// warning, with the waiting countdown turned red.
		tickUntil(() -> shadowOf(a.tts).getLastSpokenText() != null);
		assertEquals("何志强，距离考试开始还有1分钟。", shadowOf(a.tts).getLastSpokenText());
		assertEquals(app().getColor(R.color.red), a.waitLastTime2Text.getCurrentTextColor());
		// Then waits for the announcement at the start time, which also changes the other
		// countdown's colour.
		tickUntil(() -> shadowOf(a.tts).getLastSpokenText().endsWith("请进入考站。"));
		assertEquals("何志强，请进入考站。", shadowOf(a.tts).getLastSpokenText());
		assertEquals(app().getColor(R.color.readyToStaion), a.waitLastTimeText.getCurrentTextColor());
	}

	@Test
	public void waitingStudentIsPhotographedSquareAndUploaded() throws Exception {
		camera();
		NewMainActivity a = room101();
		a.findViewById(R.id.img2).performClick();
		IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		// 123 is the request code the display uses for the photo.
		assertEquals(123, shot.requestCode);
		PictureActivity picture = start(shot.intent);
		new SavePictureCallback(picture).onPictureTaken(jpeg(640, 480), picture.camera); // the camera delivers its JPEG
		Intent photo = shadowOf(picture).getResultIntent();
		Bitmap saved = BitmapFactory.decodeFile(photo.getStringExtra("imagePath"));
		// A 640 by 480 frame comes back 480 by 480, a square with the shorter side.
		assertEquals(480, saved.getWidth());
		assertEquals(480, saved.getHeight());
		// Delivering the result hands the photo to the display, which must get it stored on the
		// server for the waiting student, uid 2002.
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, photo);
		waitFor(() -> storedPhoto("2002"));
		assertEquals(View.GONE, a.imgText2.getVisibility());
	}

	boolean storedPhoto(String uid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + prefs().getString("ipconfig", null)
					+ "/AppDataInterface/HandScore.aspx/SearchStudentPhotoFromUserPhoto?U_ID=" + uid).openConnection();
			// True only for an HTTP 200 answer with a JPEG content type; an I/O failure becomes an
			// assertion error instead of false.
			return c.getResponseCode() == 200 && "image/jpeg".equals(c.getContentType());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void photoFailsWithoutCameraDataOrWithoutWaitingStudent() throws Exception {
		camera();
		PictureActivity picture = Robolectric.buildActivity(PictureActivity.class).setup().get();
		picture.findViewById(R.id.takePhoto).performClick(); // the host's camera delivers no image data
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Picture Failed"));
		// A failed shot shows a toast and leaves the camera screen open.
		assertFalse(picture.isFinishing());

		NewMainActivity none = open(ROOM_901, "901", "0").get();
		waitFor(() -> text(none, R.id.roomNoExam).equals("无考试"));
		File f = new File(app().getCacheDir(), "p.jpg");
		Files.write(f.toPath(), jpeg(100, 100));
		// A photo result on a display with no waiting student must show the no-student dialog.
		none.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("imagePath", f.getPath()));
		assertEquals("不存在学生信息。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void photoAfterRoomChangeTellsTheUserAndTheNextOneUploads() throws Exception {
		ActivityController<NewMainActivity> c = open(ROOM_101, "101", "0");
		NewMainActivity a = c.get();
		waitFor(() -> text(a, R.id.wait_UserName2).equals("何志强"));
		prefs().edit().putString("roomChange", "1").commit(); // as the chooser leaves it after a room change
		File f = new File(app().getCacheDir(), "p.jpg");
		Files.write(f.toPath(), jpeg(100, 100));
		c.pause().stop().restart(); // back from the camera: the station and student are reloaded
		a.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("imagePath", f.getPath()));
		assertEquals("不存在学生信息。", dialogMessage());
		// Handling that result also resets the roomChange flag to "0".
		assertEquals("0", prefs().getString("roomChange", null));
		c.resume();
		// After resuming, the station and student reload and the waiting uid is 2002 again, so the
		// next photo has a student to upload for.
		waitFor(() -> NewMainActivity.examStationInfo != null && a.examUserInfo != null && "2002".equals(a.currentUid));
		c.pause().stop().restart();
		a.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("imagePath", f.getPath()));
		c.resume();
		waitFor(() -> storedPhoto("2002"));
	}

	@Test
	public void waitingStudentSignsInByScanFromTheDisplay() {
		camera();
		NewMainActivity a = room101();
		a.findViewById(R.id.signIn2).performClick();
		SignInActivity signIn = start(nextStarted(a));
		signIn.findViewById(R.id.scan).performClick();
		IntentForResult scan = shadowOf(signIn).getNextStartedActivityForResult();
		// The scan is answered with a fixed SCAN_RESULT string.
		shadowOf(signIn).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "2002^^2021002^^何志强^^6"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
		// The card is the latest dialog; it must show the student's name, a sign-in time and the
		// success layout.
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("何志强", text(card, R.id.name));
		assertTrue(text(card, R.id.signTime).length() > 0);
		assertEquals(View.VISIBLE, card.findViewById(R.id.scanSuccessL).getVisibility());
		card.findViewById(R.id.finish).performClick();
		ShadowLooper.idleMainLooper();
		// Finishing the card also finishes the sign-in screen.
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void signInByTypedCodeAndUnknownStudentError() {
		camera();
		prefs().edit().putString("roomId", "101").commit();
		// Opens the sign-in screen directly with the room label, uid and exam id extras, the way
		// the display passes them.
		Intent open = new Intent(app(), SignInActivity.class).putExtra("roomName", "病史采集  (101考室)").putExtra("UID", "2002").putExtra("EID", "1001");
		SignInActivity signIn = start(open);
		signIn.findViewById(R.id.handInput).performClick();
		IntentForResult typed = shadowOf(signIn).getNextStartedActivityForResult();
		ScanError input = start(typed.intent);
		((TextView) input.findViewById(R.id.editText)).setText("2003");
		input.findViewById(R.id.button).performClick();
		waitFor(input::isFinishing);
		// The typed-code screen's result is passed back by hand, as the framework would pass it.
		shadowOf(signIn).receiveResult(typed.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("高晓燕", text(card, R.id.name));

		SignInActivity other = start(open);
		other.findViewById(R.id.scan).performClick();
		shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "2005"));
		waitFor(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog() instanceof SignInDialog);
		Dialog error = ShadowDialog.getLatestDialog();
		// A code for a student without this exam gives an error card in the same dialog class.
		assertEquals("郭婷没有本场考试", text(error, R.id.errorMsg));
		error.findViewById(R.id.finish).performClick();
		ShadowLooper.idleMainLooper();
		// Closing an error card leaves the sign-in screen open for another try.
		assertFalse(other.isFinishing());
	}

	@Test
	public void listShowsStudentsInExamInTheRoom() {
		prefs().edit().putString("roomname", ROOM_101).putString("roomId", "101").commit();
		ListExamActivity list = Robolectric.buildActivity(ListExamActivity.class).setup().get();
		// Waits until the list has rows and the station header is filled.
		waitFor(() -> list.adapter.getCount() > 0 && text(list, R.id.EsName).length() > 0);
		assertEquals("病史采集  (101考室)", text(list, R.id.EsName));
		View row = list.adapter.getView(0, null, list.studentListView);
		// Each row shows the name followed by the student number in brackets.
		assertEquals("林小雨(2021001)", ((TextView) row.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void leavingTheDisplayStopsItsSocketAndOpensLogin() throws Exception {
		ActivityController<NewMainActivity> c = open(ROOM_201, "201", "0");
		NewMainActivity a = c.get();
		waitFor(() -> NewMainActivity.socketThread != null && NewMainActivity.socketThread.socket != null);
		SocketClientThread socket = NewMainActivity.socketThread;
		a.findViewById(R.id.toLogin3).performClick();
		Intent next = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Leaving the display must switch the mode preference back to "0".
		assertEquals("0", prefs().getString("scoreOrExamStation", null));
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		// Destroying the display clears its static socket thread.
		assertNull(NewMainActivity.socketThread);
		// The old thread must end within five seconds with its socket closed.
		socket.join(5000);
		assertTrue(!socket.isAlive() && socket.socket.isClosed());
	}
}
