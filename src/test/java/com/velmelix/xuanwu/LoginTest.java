/*
 * Covers the start-up and login screens against the ExamServer that AppTestBase starts. It tests
 * the agreement dialog and its links, saving the server address through two dialogs, and which
 * screen a login opens by user and setting. It also tests QR login, the demo user with no server,
 * the update check, offline scores and leaving the scan screen. Most checks read toasts, alerts
 * and started intents after waitFor idles the paused looper. Tests that stop the server set server
 * to null so that stopServer skips it; one test replaces the server with one built from a patched
 * copy of the seed.
 */
package com.velmelix.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.OsceNow.HandOsceMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import examserver.ExamServer;

/** Jobs 2-9 of the start and login: agreement, server address, login, QR login, demo sheet, update, offline results, log out. */
public class LoginTest extends AppTestBase {

	/** The first TextView under the view that shows exactly the text, or null. */
	static TextView withText(View root, String text) {
		// The text must match exactly. views() returns pre-order, so the first match is the
		// earliest one in the tree.
		return views(root, TextView.class).stream().filter(t -> text.equals(t.getText().toString())).findFirst().orElse(null);
	}

	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Unlike dialogMessage(), this still returns the message after the alert has closed, and
		// returns the string "null" when the alert has no message.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Fills in the same fields as login() but waits for no next screen, for the cases where login
	 * is refused.
	 */
	static void click(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.usernameField)).setText(user);
		((EditText) login.findViewById(R.id.passwordField)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	/** Reports the activity as the top of the running task, as the system does for the app's own tasks. */
	static void onTop(Activity a) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Replaces any task list set earlier in the test with this single task.
		task.topActivity = task.baseActivity = a.getComponentName();
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void agreementLinksAcceptAndDecline() {
		// Built directly rather than through loginScreen(), so the agreed flag is unset and the
		// agreement dialog shows.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		TextView text = withText(root, "请您阅读并同意《用户协议》和《隐私政策》后开始使用本软件。");
		// The ClickableSpans come back in text order: the first opens UserAgreementActivity and
		// the second PrivacyPolicyActivity.
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		links[0].onClick(text);
		assertEquals(UserAgreementActivity.class.getName(), startedName(login));
		links[1].onClick(text);
		assertEquals(PrivacyPolicyActivity.class.getName(), startedName(login));
		withText(root, "同意").performClick();
		assertTrue(app().getSharedPreferences("share_data", 0).getBoolean("agreed", false));
		// The third-party row becomes visible only after accepting, once the looper has run.
		waitFor(() -> login.findViewById(R.id.thirdPartyLayout).isShown());
		assertEquals("智慧校园用户", ((TextView) login.findViewById(R.id.thirdPartyNameView)).getText().toString());

		// Clearing share_data removes the agreed flag, so the second screen shows the dialog
		// again.
		app().getSharedPreferences("share_data", 0).edit().clear().commit();
		LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
		assertTrue(second.isFinishing());
		// Reading with a default of true makes the assertion prove the flag was written as false,
		// not just left absent.
		assertFalse(app().getSharedPreferences("share_data", 0).getBoolean("agreed", true));
	}

	@Test
	public void ipDialogsSaveTheServerAddress() {
		String address = "127.0.0.1:" + server.httpPort();
		LoginActivity login = loginScreen();
		// The address is cleared after the screen is built, so only the dialogs can write it back.
		prefs().edit().putString("ipconfig", "").commit();
		login.findViewById(R.id.setIp).performClick();
		AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(plain).getView()).setText(" http://" + address + "/ ");
		plain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> address.equals(prefs().getString("ipconfig", null)));

		prefs().edit().putString("ipconfig", "").commit();
		login.findViewById(R.id.ipConfig).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.IPAddress)).setText(" ");
		dialog.findViewById(R.id.btnSaveIp).performClick();
		assertEquals("请输入IP地址", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("ipconfig", null));
		login.findViewById(R.id.ipConfig).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.IPAddress)).setText("127.0.0.1：" + server.httpPort());
		dialog.findViewById(R.id.btnSaveIp).performClick();
		assertEquals(address, prefs().getString("ipconfig", null));

		// With the key removed entirely, the login is refused before any request is sent.
		prefs().edit().remove("ipconfig").commit();
		click(login, "station1", "123456");
		waitFor(() -> "请先设置服务器IP地址".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginLandsPerExamTypeAndSetting() {
		Activity main = login("station1", "123456");
		assertEquals(MainActivity.class, main.getClass());
		GlobalSetting g = (GlobalSetting) app();
		assertEquals("1001", g.getLoginInfo().E_ID);
		assertEquals(4, g.getItemList().size());
		// socketIp is stored URL-encoded, with the colon as %3A, and uses the server's socket port
		// rather than its HTTP port.
		assertEquals("127.0.0.1%3A" + server.socketPort(), prefs().getString("socketIp", null));

		// This setting stays on for the rest of the test and sends the station login to the scan
		// screen.
		prefs().edit().putString("modelValueStr_Scan", "1").commit();
		assertEquals(ScanScoreActivity.class, login("station1", "123456").getClass());
		assertEquals(ResponseActivity.class, login("single1", "123456").getClass());
		assertEquals(HandOsceMainActivity.class, login("teacher", "123456").getClass());

		LoginActivity login = loginScreen();
		click(login, "station1", "bad");
		waitFor(() -> "用户名或密码错误".equals(alert()));
		click(login, "station1", "");
		waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
		click(login, "", "123456");
		waitFor(() -> "请输入用户名".equals(ShadowToast.getTextOfLatestToast()));
		// None of the refused logins started a screen.
		assertNull(nextStarted(login));

		server.stop();
		server = null;
		// The login screen is reported as the top task before the request that is bound to fail.
		onTop(login);
		click(login, "station1", "123456");
		waitFor(() -> "网络连接错误。".equals(alert()));
	}

	@Test
	public void qrCodeLogsIn() {
		// The permissions are granted first, so the scan button starts CaptureActivity directly.
		shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoginActivity login = loginScreen();
		login.findViewById(R.id.modeScan).performClick();
		login.findViewById(R.id.scanButton).performClick();
		Intent scan = started(login);
		assertEquals(com.velmelix.zxing.app.CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The OK result carries the user name in SCAN_RESULT, and that name logs in as station2.
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "station2"));
		assertEquals(MainActivity.class.getName(), startedName(login));
		assertEquals("1002", ((GlobalSetting) app()).getLoginInfo().U_ID);

		// A result with code 300 and a result extra is refused with the wrong-code alert.
		shadowOf(login).receiveResult(scan, 300, new Intent().putExtra("result", "2021001"));
		waitFor(() -> "请扫描正确二维码".equals(alert()));
	}

	@Test
	public void demoUserOpensBuiltInSheetWithoutServer() {
		// With the server stopped, the osve user with an empty password still opens the built-in
		// sheet.
		server.stop();
		server = null;
		Activity score = login("osve", "");
		assertEquals(ScoreActivity.class, score.getClass());
		assertEquals("演示评分表", ((TextView) score.findViewById(R.id.PingFenBiaoName)).getText().toString());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Android 7 and later refuse a file:// link that leaves the app.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
		LoginActivity login = loginScreen();
		login.findViewById(R.id.update).performClick();
		// The manual update button asks before it downloads anything.
		waitFor(() -> "是否下载并安装服务器上的版本？".equals(alert()));
		// Setting the installed versionName below the server's makes the login's version check
		// find a newer version.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.0";
		shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(login, "station1", "123456");
		waitFor(() -> "发现新版本！请及时更新".equals(alert()));
		// The newer-version alert holds the login back, so no screen starts before it is
		// confirmed.
		assertNull(nextStarted(login));
		confirmDialog();
		Intent install = started(login);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (ZipInputStream apk = new ZipInputStream(app().getContentResolver().openInputStream(install.getData()))) {
			ZipEntry entry;
			while ((entry = apk.getNextEntry()) != null && !entry.getName().equals("assets/version.txt"));
			assertNotNull(entry);
		}
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	@Test
	public void loginGoesOnWhenTheServerHasNoNewerVersion() throws Exception {
		// The installed version carries a build suffix, which the seed's "1.0.0-1.0.1" is compared with.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.1build2";
		assertEquals(MainActivity.class, login("station1", "123456").getClass());

		// The server's version has no dash and is the installed one.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.1";
		server.stop();
		Path seed = Files.createTempFile("seed", ".json");
		// Copies the seed with the version string replaced. The new server is started while
		// examserver.seed points at the copy, and the property is cleared in finally so later
		// servers use the default seed.
		Files.writeString(seed, Files.readString(Path.of("stubs", "examserver", "seed.json")).replace("\"1.0.0-1.0.1\"", "\"1.0.1\""));
		System.setProperty("examserver.seed", seed.toString());
		try {
			server = ExamServer.start(0, 0);
		} finally {
			System.clearProperty("examserver.seed");
		}
		// The new server listens on a new port, so ipconfig has to be written again.
		prefs().edit().putString("ipconfig", "127.0.0.1:" + server.httpPort()).commit();
		assertEquals(MainActivity.class, login("station1", "123456").getClass());
	}

	@Test
	public void offlineScoresAreListedAndUploaded() throws Exception {
		LoginActivity login = loginScreen();
		onTop(login);
		File signature = new File(app().getFilesDir(), "sign.png");
		// An empty sign.png exists, so the row's image path points at a real file.
		new FileOutputStream(signature).close();
		ContentValues row = new ContentValues();
		// Key and value pairs for one offline row with score_status 1; the loop below puts them in
		// two at a time.
		String[] kv = {"e_id", "1001", "es_id", "10011", "room_id", "101", "student_id", "2001", "rater_id", "1001", "si_score", "8.00",
				"ms_id", "1", "eu_id", "30001", "image", signature.getPath(), "score_status", "1", "si_items", "{\"MS_Name\":\"病史采集评分表\"}", "student_name", "林小雨", "create_time", "2026-01-01 10:00:00"};
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		DatabaseManager.getInstance().openDatabase().insert("studentinfo", null, row);
		DatabaseManager.getInstance().closeDatabase();
		// With the service running, the login screen shows its offline tip. The service is
		// destroyed before the list screen uploads the row by hand.
		ServiceController<UploadService2> service = Robolectric.buildService(UploadService2.class).create().startCommand(0, 1);
		waitFor(() -> login.findViewById(R.id.offlineTipView).isShown());
		service.destroy();

		offlineResults offline = Robolectric.buildActivity(offlineResults.class).setup().get();
		assertEquals("(1人次)", ((TextView) offline.findViewById(R.id.countText)).getText().toString());
		assertEquals(1, ((ListView) offline.findViewById(R.id.listView)).getAdapter().getCount());
		offline.findViewById(R.id.uploadAll).performClick();
		confirmDialog();
		// After upload-all succeeds, the count falls to zero and the server returns 8.00 for that
		// student.
		waitFor(() -> "成绩提交成功！".equals(alert()));
		assertEquals("(0人次)", ((TextView) offline.findViewById(R.id.countText)).getText().toString());
		String score = new String(new URL("http://127.0.0.1:" + server.httpPort()
				+ "/AppDataInterface/HandScore.aspx/SearchStudentScore?E_ID=1001&ES_ID=10011&Student_U_ID=2001").openStream().readAllBytes(), "UTF-8");
		assertTrue(score, score.contains("8.00"));
	}

	/** The response screen's log out (settings, then exit) is in ResponseExamTest.socketRefreshReloadsTheListAndLogoutClosesTheSocket. */
	@Test
	public void scanScreenExitReturnsToLogin() {
		// Started before the login and destroyed at the end, so the service is running while the
		// scan screen is open and when it exits.
		ServiceController<UploadService2> service = Robolectric.buildService(UploadService2.class).create().startCommand(0, 1);
		prefs().edit().putString("modelValueStr_Scan", "1").commit();
		ScanScoreActivity scan = (ScanScoreActivity) login("station1", "123456");
		scan.findViewById(R.id.TVExit).performClick();
		assertEquals(LoginActivity.class.getName(), startedName(scan));
		service.destroy();
	}
}
