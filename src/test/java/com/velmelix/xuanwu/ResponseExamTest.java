/*
 * Drives the response-exam screens and UploadService2 under Robolectric against the local test
 * server, checking both what the screen shows and what the server stores. A fresh service is
 * started before each test and destroyed after it. open() logs in and waits for the socket and the
 * queue before any click, because the screen's actions depend on both. Peer joins the station's
 * socket as a second device to see the commands the app broadcasts or to send it some. onServer()
 * reads the server's SE_Status and score ids over the HTTP interface, and stored() reads what the
 * app keeps in its local score table.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.StudentInfo;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

/** Jobs: response exams (queue and begin, call, skip/absent/arrive/make-up/replace, double-sign), the socket link, the upload service, today's planned exam. */
public class ResponseExamTest extends AppTestBase {
	/**
	 * Controller of the service created in startService; the test body reaches the live instance
	 * through service.get().
	 */
	ServiceController<UploadService2> service;

	/** UploadService2 as AppLifecycleTracker starts it, listed as running as the system would (Ion sends nothing for a stopped service). */
	@Before
	public void startService() {
		service = startUploadService();
	}

	@After
	public void stopService() { service.destroy(); }

	/** Another device of the same exam station on the socket; keeps the lines it receives. */
	static final class Peer {
		final Socket socket;
		/**
		 * A copy-on-write list because the reader thread appends while the test thread streams
		 * over it in got(); a plain list could throw ConcurrentModificationException there.
		 */
		final List<String> lines = new CopyOnWriteArrayList<>();

		Peer(int port) throws IOException {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			// The Identity line carries the logged-in E_ID and ES_ID, so the peer joins the same
			// exam station as the screen under test.
			send("Identity {\"ExamId\":\"" + info().E_ID + "\",\"ExamStationId\":\"" + info().ES_ID + "\",\"ClientType\":\"2\"}");
			// Reads until readLine returns null at end of stream; an IOException, such as the
			// socket closing, just ends the loop.
			Thread t = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
					for (String l; (l = in.readLine()) != null; ) lines.add(l);
				} catch (IOException ignored) { }
			});
			// Daemon, so a reader blocked on a peer that is never closed does not keep the JVM
			// alive after the tests.
			t.setDaemon(true);
			t.start();
		}

		/**
		 * Each command is one UTF-8 line ending in CRLF, such as "StudentBegin {...}" in the tests
		 * below.
		 */
		void send(String line) throws IOException { socket.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8)); }

		/**
		 * Matches the JSON text, so it depends on CommandType coming directly before CommandName:
		 * got("Refresh", "StudentBegin") matches a line containing
		 * "CommandType":"Refresh","CommandName":"StudentBegin".
		 */
		boolean got(String type, String name) { return lines.stream().anyMatch(l -> l.contains("\"CommandType\":\"" + type + "\",\"CommandName\":\"" + name + "\"")); }
	}

	Peer peer() throws IOException { return new Peer(server.socketPort()); }

	/**
	 * Returns the live login object, so tests that set AllocateCount or IsMain here change what a
	 * ResponseActivity built afterwards reads.
	 */
	static LoginInfoType info() { return ((GlobalSetting) app()).getLoginInfo(); }

	/**
	 * A blocking GET on the test server's HandScore interface; the whole body is read and decoded
	 * as UTF-8.
	 */
	String get(String path) throws IOException {
		return new String(new URL("http://127.0.0.1:" + server.httpPort() + "/AppDataInterface/HandScore.aspx/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A student of the logged-in station as the server has it; null: the last in the queue. */
	StudentInfo.Student onServer(Object uid) throws IOException {
		LoginInfoType i = info();
		// Asks for the station's whole queue with the logged-in exam, station, room and user ids,
		// then keeps its student_list.
		List<StudentInfo.Student> list = new Gson().fromJson(get("SearchStudentInfo?E_ID=" + i.E_ID + "&ES_ID=" + i.ES_ID + "&Room_ID=" + i.Room_ID + "&U_ID=" + i.U_ID), StudentInfo.class).student_list;
		// findFirst().get() throws when no row has that U_ID, which fails the calling test rather
		// than returning null.
		return uid == null ? list.get(list.size() - 1) : list.stream().filter(s -> s.U_ID.equals(uid)).findFirst().get();
	}

	/** single1's score for a student reaches the server, as its scoring screen submits it. */
	String submitScore(String student, String sheet) throws IOException {
		// Only the student and sheet vary; exam, station, rater, EU_ID and the score 40 are fixed.
		return get("AddScoreInfo?E_ID=1002&ES_ID=10021&Rater_ID=1004&EU_ID=30004&SI_Score=40&Student_ID=" + student + "&MS_ID=" + sheet);
	}

	/** Logs in; waits until the socket has sent Identity and the queue shows its current student. */
	static ResponseActivity open(String user) {
		// The cast fails the test if the login lands on any other screen than the queue.
		ResponseActivity a = (ResponseActivity) login(user, "123456");
		// Waits for the service's socket client and its socket, since the Identity timer below
		// needs a connection to write to.
		waitFor(() -> UploadService2.socketClient != null && UploadService2.socketClient.socket != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // Identity goes 1 s after the screen asks for the socket
		waitFor(() -> a.noScoreCount > 0 && a.markSheet != null); // the reload after the first load has run, and the sheets
		return a;
	}

	static boolean hasRow(ResponseActivity a, String uid, String status) {
		// Both the U_ID and the SE_Status must match on the same row, so a stale row with the old
		// status does not count.
		return a.studentAdapter.getStudents().stream().anyMatch(r -> uid.equals(r.get("U_ID")) && status.equals(r.get("SE_Status")));
	}

	/** A column of the stored score row, or "" when none is left. */
	static String stored(String column) {
		// Opens a new helper per call and reads only the first row of studentinfo; the cursor is
		// closed by the try block.
		try (Cursor c = new ScoreDatabaseHelper(app()).getReadableDatabase().query("studentinfo", new String[]{column}, null, null, null, null, null)) {
			// An empty string signals an empty table, which is how the upload tests see that a row
			// was removed.
			return c.moveToFirst() ? c.getString(0) : "";
		}
	}

	/** Begins single1's first student and stores the score as its scoring screen does (unsigned, image "0"). */
	static String storeScore() {
		ResponseActivity a = open("single1");
		// Taken before the click, while studentId still names the student that begin will start.
		String student = a.studentId;
		a.findViewById(R.id.beginExam).performClick();
		// started(a) is the Intent for ScoreActivity; the runnable is run on the test thread, so
		// the row is stored before the next line reads it.
		new SaveScoreRunnable((ScoreActivity) start(started(a))).run();
		assertEquals("0", stored("image"));
		return student;
	}

	/** Signs the stored rows, as the double-sign hands its signature to the service. */
	static void sign() throws IOException {
		// One byte is written, so the file exists and is not empty; its content is not an image.
		File sign = new File(app().getFilesDir(), "sign.png");
		try (FileOutputStream o = new FileOutputStream(sign)) { o.write(1); }
		// Sent on the app-local broadcast manager, not the system one, with the file path in
		// "signPath".
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("beginUpload").putExtra("signPath", sign.getPath()));
	}

	@Test
	public void beginOpensScoringAndTellsTheStation() throws Exception {
		ResponseActivity a = open("single1");
		Peer peer = peer();
		// single1's queue holds four students and the first row is selected when the screen opens.
		assertEquals(4, a.studentAdapter.getCount());
		assertEquals(0, a.studentAdapter.getSelectedPosition());
		assertEquals("林小雨", a.studentNameView.getText().toString());
		a.findViewById(R.id.beginExam).performClick();
		assertEquals(ScoreActivity.class.getName(), startedName(a));
		// The peer only sees StudentBegin if the app broadcast it on the socket after the click.
		waitFor(() -> peer.got("Refresh", "StudentBegin"));
		// "1" is the server's status for a begun student, checked on the first queue row.
		assertEquals("1", onServer(a.studentAdapter.getStudents().get(0).get("U_ID")).SE_Status);
	}

	@Test
	public void multiStationAndGroupBegin() throws Exception {
		ResponseActivity a = open("multi1");
		String first = a.studentId;
		a.findViewById(R.id.beginExam).performClick();
		assertEquals(ScoreActivity.class.getName(), startedName(a));
		assertEquals("1", onServer(first).SE_Status);
		// Set before the second screen is built, so that screen reads the group size of 2 when it
		// loads.
		info().AllocateCount = "2"; // a station that begins two students at once
		ResponseActivity g = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		waitFor(() -> g.groupAdapter.getItems().size() == 2);
		// The group's ids are captured before the click, because begin may reload the adapter.
		List<Object> group = g.groupAdapter.getItems().stream().map(r -> r.get("U_ID")).collect(Collectors.toList());
		g.findViewById(R.id.beginExam).performClick();
		assertEquals(ScoreForGroupNewActivity.class.getName(), startedName(g));
		for (Object id : group) assertEquals("1", onServer(id).SE_Status);
	}

	@Test
	public void judgePicksTheQuestionBeforeBegin() throws Exception {
		ResponseActivity a = open("multi4"); // UseQuesType 3
		String first = a.studentId;
		a.findViewById(R.id.beginExam).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MarkSheetDialog2);
		Dialog pick = ShadowDialog.getLatestDialog();
		((ListView) pick.findViewById(R.id.markSheetListView)).performItemClick(null, 1, 1);
		pick.findViewById(R.id.submit).performClick();
		assertEquals("52", started(a).getStringExtra("Qu_ID"));
		assertEquals("1", onServer(first).SE_Status);
		// With IsMain "0", the new screen acts as a non-main judge and uses the question saved on
		// the begun student's row.
		info().IsMain = "0"; // a second judge's screen goes on with the question the student's row holds
		ResponseActivity second = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		// Waits for the reload to show the begun student as "1", since continue needs that row.
		waitFor(() -> hasRow(second, first, "1"));
		second.findViewById(R.id.continueExam).performClick();
		assertEquals("52", started(second).getStringExtra("Qu_ID"));
	}

	/** single1's station taking two students at once: the group's scoring gets the first student's question, code and sheet. */
	@Test
	public void groupBeginTakesTheFirstStudentsQuestion() throws Exception {
		open("single1");
		info().AllocateCount = "2";
		ResponseActivity g = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		waitFor(() -> g.groupAdapter.getItems().size() == 2);
		String first = (String) g.groupAdapter.getItems().get(0).get("U_ID");
		g.findViewById(R.id.beginExam).performClick();
		Intent score = started(g);
		StudentInfo.Student row = onServer(first);
		// The three values are joined so one assertion compares the intent against the server row;
		// for example "52 B 3" against "52 B 3".
		assertEquals(row.Qu_ID + " " + row.Qu_Code + " " + row.MS_ID, score.getStringExtra("Qu_ID") + " " + score.getStringExtra("Qu_Code") + " " + score.getStringExtra("MS_ID"));
	}

	@Test
	public void callLocksTheButtonForTenSeconds() throws Exception {
		ResponseActivity a = open("single1");
		Peer peer = peer();
		a.findViewById(R.id.callStudent).performClick();
		// One second into the ten-second lock, the label counts down to 9秒 and the button stays
		// unclickable.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(a.callStudentButton.isClickable());
		assertEquals("9秒", a.callText.getText().toString());
		waitFor(() -> peer.got("Refresh", "Examination"));
		// Ten more seconds run out the countdown, after which the label returns to 呼叫 and the
		// button unlocks.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("呼叫", a.callText.getText().toString());
		assertTrue(a.callStudentButton.isClickable());
	}

	@Test
	public void absentThenMakeUpThenSkip() throws Exception {
		ResponseActivity a = open("single1");
		Peer peer = peer();
		String first = a.studentId;
		a.findViewById(R.id.miss_test).performClick();
		confirmDialog();
		waitFor(() -> peer.got("Refresh", "StudentMiss"));
		// "2" is the absent status on the server.
		assertEquals("2", onServer(first).SE_Status);
		// The absent student's row stays first in the adapter, now labelled 缺考, while the current
		// student moves on.
		assertEquals("缺考", a.studentAdapter.getStudents().get(0).get("itemZhuangtai"));
		assertNotEquals(first, a.studentId);
		// getView builds a fresh row view, so its make-up button can be clicked without the list
		// being laid out.
		a.studentAdapter.getView(0, null, a.listView).findViewById(R.id.lateScore).performClick(); // make-up exam from the absent row
		confirmDialog();
		assertEquals(ScoreActivity.class.getName(), startedName(a));
		waitFor(() -> peer.got("Refresh", "StudentBegin"));
		assertEquals("1", onServer(first).SE_Status);
		ScanScoreActivity scan = start(new Intent(app(), ScanScoreActivity.class)); // skip is the scan screen's action
		waitFor(() -> scan.sUid != null);
		scan.findViewById(R.id.skip_current_student).performClick();
		confirmDialog();
		waitFor(() -> peer.got("Refresh", "StudentJump"));
		// onServer(null) returns the last queue entry, so the skipped student must now sit at the
		// end.
		assertEquals(scan.sUid, onServer(null).U_ID);
	}

	/** On a fresh install the queue rows and the current student show names; absent moves the name on. */
	@Test
	public void freshInstallShowsNamesAndAbsentMovesThemOn() throws Exception {
		ResponseActivity a = open("multi4");
		Peer peer = peer();
		// A fresh row view is built to read the name the adapter gives the first student.
		assertEquals("马超", ((TextView) a.studentAdapter.getView(0, null, a.listView).findViewById(R.id.name)).getText().toString());
		a.findViewById(R.id.miss_test).performClick();
		confirmDialog();
		// After absent, the name view moves to the next student in the queue.
		assertEquals("梁佳", a.studentNameView.getText().toString());
		waitFor(() -> peer.got("Refresh", "StudentMiss"));
	}

	@Test
	public void replaceThenNotArrivedAndArrived() throws Exception {
		ResponseActivity a = open("single1");
		Peer peer = peer();
		String first = a.studentId;
		// Selecting row 1 makes begin a replacement, which is why a confirmation follows.
		a.listView.performItemClick(null, 1, 1); // not the student whose turn it is
		String other = a.studentId;
		a.findViewById(R.id.beginExam).performClick();
		confirmDialog();
		started(a);
		// The StudentBegin line must also contain the replacing student's id, not just any begin.
		waitFor(() -> peer.lines.stream().anyMatch(l -> l.contains("\"Refresh\",\"CommandName\":\"StudentBegin\"") && l.contains(other)));
		// The student whose turn it was stays "0" on the server; only the chosen one begins.
		assertEquals("0", onServer(first).SE_Status);
		assertEquals("1", onServer(other).SE_Status);
		ResponseActivity m = open("multi1"); // multi-station
		String next = m.studentId;
		// A long click on the absent button marks not-arrived, which the server stores as "4".
		m.findViewById(R.id.miss_test).performLongClick();
		confirmDialog();
		waitFor(() -> hasRow(m, next, "4"));
		assertEquals("4", onServer(next).SE_Status);
		// Finds the adapter position of that student's row, since the queue order changes after
		// the status change.
		int row = m.studentAdapter.getStudents().indexOf(m.studentAdapter.getStudents().stream().filter(r -> next.equals(r.get("U_ID"))).findFirst().get());
		// The row's arrived button puts the student back to "0" on the server and in the list.
		m.studentAdapter.getView(row, null, m.listView).findViewById(R.id.noComingL).performClick();
		confirmDialog();
		waitFor(() -> hasRow(m, next, "0"));
		assertEquals("0", onServer(next).SE_Status);
	}

	@Test
	public void doubleSignHandsTheSignatureToTheUploadService() throws Exception {
		// Seeds a score for student 2001 on sheet 3 first, so the double-sign has something to
		// sign.
		assertTrue(submitScore("2001", "3").contains("\"result\":\"1\""));
		ResponseActivity a = open("single1");
		a.findViewById(R.id.showScores).performClick();
		waitFor(() -> true); // lays the pad out
		Dialog pad = ShadowDialog.getLatestDialog();
		assertEquals("双签", ((TextView) pad.findViewById(R.id.title)).getText().toString());
		ViewGroup tablet = (ViewGroup) pad.findViewById(R.id.tablet_view);
		// Draws on the last child of the tablet view; the drawing itself is done by drawStroke.
		View surface = tablet.getChildAt(tablet.getChildCount() - 1);
		drawStroke(surface);
		pad.findViewById(R.id.tablet_ok).performClick();
		// The service only learns the path from the broadcast, so this waits until it has been
		// set.
		waitFor(() -> service.get().imagePath != null);
		// The service must use the same file the screen wrote, and that file must hold data.
		assertEquals(a.signImagePath, service.get().imagePath);
		assertTrue(new File(a.signImagePath).length() > 0);
	}

	@Test
	public void socketRefreshReloadsTheListAndLogoutClosesTheSocket() throws Exception {
		ResponseActivity a = open("virtual1");
		// The screen has no local cause to reload here, so a row showing "1" can only come from
		// the peer's command.
		peer().send("StudentBegin {\"Student_ID\":\"2901\"}"); // another device begins a student
		waitFor(() -> hasRow(a, "2901", "1"));
		// The thread is kept before logout, because logout clears the static field that points to
		// it.
		SocketClientThread socket = UploadService2.socketClient;
		a.findViewById(R.id.tvSetting).performClick();
		Activity settings = start(nextStarted(a));
		settings.findViewById(R.id.exit).performClick();
		assertEquals(LoginActivity.class.getName(), startedName(settings));
		waitFor(() -> UploadService2.socketClient == null);
		// Gives the thread up to three seconds to end before its state is checked.
		socket.join(3000);
		assertTrue(socket.socket.isClosed());
		assertFalse(socket.isAlive()); // no reconnect
	}

	@Test
	public void identitySentWhileTheSocketStillConnectsOpensOneConnection() throws Exception {
		open("single1");
		InetAddress lo = InetAddress.getLoopbackAddress();
		// The two held connections occupy the backlog of 1 set on busy, so a further connect
		// attempt stays pending until one of them is accepted.
		try (ServerSocket busy = new ServerSocket(0, 1, lo); Socket q1 = new Socket(lo, busy.getLocalPort());
			 Socket q2 = new Socket(lo, busy.getLocalPort())) { // a server whose queue is full: connecting to it waits
			// Points the socket at busy; the port separator is written percent-encoded as %3A,
			// unlike the "ipconfig" value.
			prefs().edit().putString("socketIp", "127.0.0.1%3A" + busy.getLocalPort()).commit();
			// Stops the current socket and drains the main looper so the stop is handled before
			// the restart.
			app().sendBroadcast(new Intent("com.upload.BroadcastReceiver").putExtra("stopSocket", "stopSocket"));
			shadowOf(android.os.Looper.getMainLooper()).idle();
			app().sendBroadcast(new Intent("com.upload.BroadcastReceiver")); // the socket restarts
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // its Identity goes while it still connects
			// Leaves time for a second connection attempt, if the Identity send opened one, to
			// queue up behind the app's first.
			Thread.sleep(500);
			busy.setSoTimeout(8000);
			// The first two accepts return the two filler connections, in the order they
			// connected.
			busy.accept().close();
			busy.accept().close();
			// The third accepted connection is the app's.
			Socket client = busy.accept();
			client.setSoTimeout(4000);
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			// The first line on that connection must be the Identity, sent once the pending
			// connect completes.
			assertTrue(in.readLine().startsWith("Identity {"));
			busy.setSoTimeout(4000);
			// Four seconds with nothing more to accept shows the restart made only the one
			// connection.
			assertThrows(SocketTimeoutException.class, busy::accept); // no second connection
		}
	}

	@Test
	public void signedScoreIsUploadedAndRemoved() throws Exception {
		String student = storeScore();
		sign();
		// An empty _id means the local row was deleted after the upload.
		waitFor(() -> stored("_id").isEmpty());
		// A score id on the server row proves the upload arrived, not just that the local row went
		// away.
		assertFalse(onServer(student).SI_ID.isEmpty());
		assertTrue(UploadService2.isValidDateTime(((GlobalSetting) app()).getExamName())); // the clock from SearchCurrentSystemDatetime
	}

	@Test
	public void plannedExamStartShowsTheLoginDialog() throws Exception {
		Activity home = login("teacher", "123456");
		// Called directly instead of waiting for the service's own schedule; the plan is ready
		// once GlobalSetting holds it.
		service.get().fetchTodayExam();
		waitFor(() -> ((GlobalSetting) app()).getPlanExam() != null);
		// Moves the server clock 16 minutes forward, then fetchServerTime lets the service see the
		// new time.
		server.advanceMinutes(16); // into the exam's 15 preparation minutes
		service.get().fetchServerTime();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlanScoreDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("考试【护理操作考核】已开始", ((TextView) d.findViewById(R.id.message3)).getText().toString());
		// message4 in the dialog starts the login screen again with this user's U_ID, 1011.
		d.findViewById(R.id.message4).performClick();
		Intent relogin = nextStarted(home);
		assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
		assertEquals("1011", relogin.getStringExtra("U_ID"));
	}

	@Test
	public void secondJudgeWaitsAndNetworkErrorKeepsTheScreen() throws Exception {
		ResponseActivity a = open("single2");
		String id = a.studentId;
		a.findViewById(R.id.beginExam).performClick();
		// A second judge cannot begin alone, so the click only shows this toast.
		assertEquals("请等待主评委开始考试", ShadowToast.getTextOfLatestToast());
		Peer main = peer(); // the main judge's device begins the student
		main.send("StudentBegin {\"Student_ID\":\"" + id + "\"}");
		// The server's Received reply shows the begin reached it before the queue is reloaded.
		waitFor(() -> main.got("Received", "StudentBegin"));
		// Reloads the queue directly, so the begun row appears without waiting for another
		// trigger.
		a.refreshStudents(1);
		waitFor(() -> hasRow(a, id, "1"));
		a.findViewById(R.id.continueExam).performClick();
		assertEquals(ScoreActivity.class.getName(), startedName(a));
		// Binds a free port and then closes it, so the address in "ipconfig" has nothing listening
		// on it.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		prefs().edit().putString("ipconfig", "127.0.0.1:" + closed.getLocalPort()).commit(); // the server cannot be reached
		closed.close();
		ShadowToast.reset();
		Thread.sleep(2000); // past the double-click guard
		a.findViewById(R.id.beginExam).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接错误，请重试", ShadowToast.getTextOfLatestToast());
		// After the network error, the loading dialog is hidden again and no new screen is
		// started.
		assertFalse(a.loadingDialog.isShowing());
		assertNull(nextStarted(a));
	}

	@Test
	public void duplicateUploadIsKeptAndNotSentAgain() throws Exception {
		String student = storeScore();
		// Submits the same student and sheet to the server first, so the app's upload finds it
		// already there.
		assertTrue(submitScore(student, stored("ms_id")).contains("\"result\":\"1\"")); // the same score already reached the server
		sign();
		// The row is kept with score_status "2" instead of being deleted like a normal upload.
		waitFor(() -> "2".equals(stored("score_status")));
		assertEquals("考试成绩重复提交，请联系考务。", ShadowToast.getTextOfLatestToast());
	}
}
