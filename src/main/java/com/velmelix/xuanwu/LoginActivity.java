/*
 * Drives the login screen from first launch to a logged-in session. onCreate loads stored
 * preferences, wires the buttons to helper listeners and, once the agreement flag is set, asks the
 * server for third-party login info. Most buttons go through doNormalClick, which checks the app
 * version and passes a mode to VersionCheckCallback to decide what follows. Password login ends in
 * startLogin, which guards against duplicate requests with loginLocked, canRetry and loginMessage.
 * A scan goes through startScanner and onActivityResult, where the scanned code is sent to the
 * server, and doLogin logs in with decryptedPassword.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.UpDateModel;
import com.velmelix.db.DatabaseManager;
import com.velmelix.db.ScoreDatabaseHelper;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.DrawImageView;
import com.velmelix.xuanwu.tools.PreferenceUtils;
import com.velmelix.xuanwu.tools.ScreenUtils;
import com.velmelix.zxing.app.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 登录页面
 * 首次使用的协议弹框、服务器地址设置、账号密码登录、扫码登录、演示评分表（用户名 osve）、版本检测与更新、
 * 考站显示入口以及离线成绩入口；各操作由本包中的 Login* 等辅助类完成。
 */
public class LoginActivity extends Activity {
    /** 登录请求发出后锁定 5 秒，由 LoginFlagResetTask 解锁并允许重试 */
    static boolean loginLocked;
    /**
     * retryLogin resends only while this is true. Both flags are static, so every instance of this
     * screen shares them and they survive its recreation.
     */
    static boolean canRetry = true;
    /** 协议弹框的记录（PreferenceUtils，share_data） */
    final String agreementKey = "agreementVersion";
    /**
     * Set in onCreate to the installed version name, or to an empty string when that lookup fails.
     */
    Object agreementValue;
    final String agreedFlagKey = "agreed";
    File apkFile;
    /**
     * doLogin copies this into password, so it must hold the password before doLogin runs.
     */
    String decryptedPassword;
    /** 当前等待框 */
    Dialog dialog;
    ProgressHud progressHud;
    Handler handler;
    /**
     * onCreate makes inputEditText the same view as usernameField, and inputView the same view as
     * passwordField.
     */
    EditText inputEditText, inputView, usernameField, passwordField;
    String username, password;
    /**
     * Empty means no login request is outstanding, and startLogin sets it before sending.
     */
    String loginMessage = "";
    SharedPreferences loginPrefs, sharedPreferences;
    View loginOtherCheck, offlineTipView, thirdPartyLayout;
    TextView thirdPartyNameView;
    /**
     * Sent as ThirdPartyCode only when the loginOther preference is "true"; otherwise the
     * parameter is empty.
     */
    String thirdPartyCode = "";
    UpDateModel updateModel;
    final String[] stateLabels = {"未定义", "缺考", "已考", "未考"};
    final ArrayList<HashMap<String, Object>> studentMaps = new ArrayList<HashMap<String, Object>>();
    /** 演示评分表（用户名 osve，无需服务器） */
    final String markSheetJson = "{\"result\":\"1\",\"mark_sheet_list\":[{\"MS_ID\":\"0\",\"MS_Name\":\"演示评分表\",\"MS_Sum\":\"10.00\","
            + "\"MarkSheetNumber1\":\"1\",\"MarkSheetNumber2\":\"1\",\"IsTop\":\"0\",\"FavorStatus\":\"0\",\"item_list\":["
            + "{\"MSI_ID\":\"1\",\"MSI_Item\":\"操作前准备\",\"MSI_Score\":\"4.00\",\"children_item_list\":["
            + "{\"MSI_ID\":\"11\",\"MSI_Item\":\"核对考生信息\",\"MSI_Score\":\"2.00\",\"Score_Type\":\"0\"},"
            + "{\"MSI_ID\":\"12\",\"MSI_Item\":\"准备用物\",\"MSI_Score\":\"2.00\",\"Score_Type\":\"0\"}]},"
            + "{\"MSI_ID\":\"2\",\"MSI_Item\":\"操作过程\",\"MSI_Score\":\"6.00\",\"children_item_list\":["
            + "{\"MSI_ID\":\"21\",\"MSI_Item\":\"操作规范\",\"MSI_Score\":\"4.00\",\"Score_Type\":\"0\"},"
            + "{\"MSI_ID\":\"22\",\"MSI_Item\":\"人文关怀\",\"MSI_Score\":\"2.00\",\"Score_Type\":\"0\"}]}]}]}";
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private MyBroadcastReceiver offlineReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Both helpers get the application context, so they do not keep this activity alive after
        // it closes.
        ScreenUtils.init(getApplicationContext());
        DatabaseManager.init(new ScoreDatabaseHelper(getApplicationContext()));
        // sharedPreferences and loginPrefs are two names for the same "user_info" store.
        sharedPreferences = loginPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        handler = new LoginUpdateHandler(this);

        inputEditText = usernameField = (EditText) findViewById(R.id.usernameField);
        inputView = passwordField = (EditText) findViewById(R.id.passwordField);
        usernameField.setText(sharedPreferences.getString("username", ""));
        usernameField.setOnEditorActionListener(new LoginEditorActionListener(this));
        usernameField.setOnTouchListener(new LoginTouchListener(this));
        passwordField.setOnEditorActionListener(new LoginEditorActionListener2(this));
        passwordField.setOnTouchListener(new LoginTouchListener2(this));

        // Defaults are written only when a key is missing, so choices made earlier survive
        // restarts. Flags are stored as the strings "true" or "false" and read back with
        // equals("true").
        if (!loginPrefs.contains("loginOther")) {
            loginPrefs.edit().putString("loginOther", "false").commit();
        }
        // 首次安装：显示设置取设置页的默认值（显示学/工号和姓名）
        if (!loginPrefs.contains("nameCheck")) {
            loginPrefs.edit().putString("numCheck", "true").putString("nameCheck", "true").commit();
        }
        if (!loginPrefs.contains("showName")) {
            loginPrefs.edit().putString("showName", "0").commit();
        }
        loginOtherCheck = findViewById(R.id.loginOtherCheck);
        // The checkbox background mirrors the stored loginOther flag.
        loginOtherCheck.setBackgroundResource(loginPrefs.getString("loginOther", "").equals("true") ? R.drawable.checked : R.drawable.unchecked);
        loginOtherCheck.setOnClickListener(new LoginOtherToggleListener(this));
        offlineTipView = findViewById(R.id.offlineTipView);
        thirdPartyLayout = findViewById(R.id.thirdPartyLayout);
        thirdPartyNameView = (TextView) findViewById(R.id.thirdPartyNameView);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNormalClick(3);
            }
        });
        findViewById(R.id.scanButton).setOnClickListener(new LoginPrimaryClickListener2(this));
        findViewById(R.id.scanImage).setOnClickListener(new LoginPrimaryClickListener(this));
        findViewById(R.id.modeScan).setOnClickListener(new LoginModeTwoClickListener(this));
        findViewById(R.id.modePassword).setOnClickListener(new LoginModeThreeClickListener(this));
        findViewById(R.id.setIp).setOnClickListener(new LoginSecondaryClickListener(this));
        findViewById(R.id.ipConfig).setOnClickListener(new LoginPopupClickListener(this));
        findViewById(R.id.update).setOnClickListener(new LoginSecondaryClickListener2(this));
        findViewById(R.id.offlineResults).setOnClickListener(new OfflineResultsClickListener(this));
        findViewById(R.id.handheld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SeclectTableActivity.class));
            }
        });
        ((DrawImageView) findViewById(R.id.drawImage)).setOnClickMyView(new DrawImageListener(this));

        // 离线成绩提交状态（UploadService2 发出）
        offlineReceiver = new OfflineSubmitReceiver(this);
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver;
        // ordinary sendBroadcast calls do not.
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver, new IntentFilter("com.upload.BroadcastReceiver"));
        // Bound through the application context, so the binding is not tied to this activity's
        // lifetime.
        getApplicationContext().bindService(new Intent(this, UploadService.class), new LoginServiceConnection(this), Context.BIND_AUTO_CREATE);

        agreementValue = getVersionName();
        // The flag defaults to false, so a fresh install shows the agreement dialog instead of
        // contacting the server.
        if ((Boolean) PreferenceUtils.getPreference(this, agreedFlagKey, false)) {
            doAfterAgreed(this);
        } else {
            new AgreementDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        super.onDestroy();
    }

    /**
     * 扫码结果：RESULT_OK 带 SCAN_RESULT，手动输入时结果码 300 带 result；以二维码查询登录密码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner started by startScanner, and a missing intent means
        // nothing was returned.
        if (requestCode != 1 || data == null) {
            return;
        }
        // Any other result code, such as a cancelled scan, yields null and stops here.
        String code = resultCode == RESULT_OK ? data.getStringExtra("SCAN_RESULT") : resultCode == 300 ? data.getStringExtra("result") : null;
        if (code == null) {
            return;
        }
        // The scanned code becomes the username that startLogin later sends.
        username = code;
        dialog = progressHud = ProgressHud.createHud(this, "正在登录", true, true, null);
        // Uri.encode keeps characters such as & or spaces in the code from breaking the query
        // string.
        Ion.with(this).load(GlobalSetting.serverUrl(this, "UserLogin.aspx/GetQrCodePassword") + "?QrCode=" + Uri.encode(code)).asString()
                .setCallback(new PasswordResultCallback(this));
    }

    /** 同意协议之后的启动操作：查询第三方登录信息 */
    void doAfterAgreed(Context c) {
        // rand carries the current time in milliseconds, so no two request bodies are the same.
        Ion.with(c).load(GlobalSetting.serverUrl(this, "UserLogin.aspx/GetThirdPartyInfo")).setBodyParameter("rand", "" + System.currentTimeMillis()).asJsonObject()
                .setCallback(new ThirdPartyInfoCallback(this));
    }

    /** 服务器地址改变后重新请求 */
    void reconnectServer() {
        doAfterAgreed(this);
    }

    void onPopupDismissed() {
        reconnectServer();
    }

    /**
     * 先检测版本，再按 mode 继续：1 更新，2 考站显示设置，3 登录，其他 扫码登录
     */
    void doNormalClick(int mode) {
        // The hud is kept in progressHud, and startLogin later reuses it as dialog.
        progressHud = ProgressHud.createHud(this, "请稍候", true, true, null);
        // The mode travels to VersionCheckCallback, which chooses the next step once the version
        // reply arrives.
        Ion.with(this).load(GlobalSetting.serverUrl(this, "UserLogin.aspx/GetAppVersion")).setBodyParameter("rand", "" + System.currentTimeMillis()).asJsonObject()
                .setCallback(new VersionCheckCallback(this, sharedPreferences, mode, null));
    }

    /** 2 扫码登录，3 账号密码登录 */
    void switchMode(int mode) {
        // Any other mode hides both panels.
        findViewById(R.id.scanPanel).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.passwordPanel).setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * 以 username、password 登录。loginMessage 在请求发出后不为空，收到回复时由 LoginResultCallback 清空；
     * 上次请求发出不到 5 秒且尚未回复时，先询问是否重试。
     */
    void startLogin() {
        // Points dialog at the hud from the last doNormalClick, or at null if none has been
        // created.
        dialog = progressHud;
        // While the lock is set and a reply is still pending, a second tap asks before sending
        // another request.
        if (loginLocked && !loginMessage.isEmpty()) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("上次登录尚未返回，是否重新登录？")
                    .setCancelable(false)
                    .setPositiveButton("重试", new LoginRetryDialogListener(this))
                    .setNegativeButton("取消", new CancelDialogListener(this)).show();
            return;
        }
        loginMessage = "正在登录";
        // Set before the request goes out, so even an immediate second tap sees the lock.
        loginLocked = true;
        canRetry = false;
        // A daemon timer fires the reset task once, 5000 ms later, and does not keep the process
        // alive.
        new Timer(true).schedule(new LoginFlagResetTask(this), 5000);
        // Password logins and scan logins both end here with the current username and password.
        Ion.with(this).load(GlobalSetting.serverUrl(this, "UserLogin.aspx/UserLogin")).setBodyParameter("U_Name", username).setBodyParameter("PassWord", password)
                .setBodyParameter("ThirdPartyCode", loginPrefs.getString("loginOther", "").equals("true") ? thirdPartyCode : "").asJsonObject()
                .setCallback(new LoginResultCallback(this, sharedPreferences));
    }

    void retryLogin() {
        // startLogin clears canRetry, so a retry within the lock window only shows a toast.
        if (canRetry) {
            startLogin();
        } else {
            Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /** 扫码登录：以解密后的密码登录 */
    void doLogin() {
        password = decryptedPassword;
        startLogin();
    }

    /** 登录成功：读取本考站的学生列表 */
    void onLoginSuccess() {
        GlobalSetting.searchStudents(this, new StudentListCallback(this));
    }

    /** 非分组考试：后台读取学生照片 */
    void updateGroupView() {
        new Thread(new PhotoLoadRunnable(this)).start();
    }

    void startScanner() {
        // Opens the scanner only when checkPermissions passes for the camera and the scanner is
        // not already in front, so repeated taps do not open a second one.
        if (DeviceUtils.checkPermissions(this, new String[]{Manifest.permission.CAMERA}, 333) && !isScanning()) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        }
    }

    boolean isScanning() {
        return isCurrentActivity(this, CaptureActivity.class.getName());
    }

    /** 服务器地址（ipconfig）或外接评分设备地址（deviceIp） */
    void showSetIpDialog() {
        EditText input = new EditText(this);
        // Prefilled with the stored ipconfig value.
        input.setText(sharedPreferences.getString("ipconfig", ""));
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("设置服务器地址").setView(input)
                .setPositiveButton("确定", new SetIpDialogListener(this, input))
                .setNeutralButton("设为设备地址", new SetDeviceIpDialogListener(this, input))
                .setNegativeButton("取消", null).show();
    }

    /** 服务器上的版本与当前版本相同时，询问是否重新下载安装 */
    void startUpdate() {
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert).setTitle("版本升级")
                .setMessage("是否下载并安装服务器上的版本？")
                .setPositiveButton("确定", new LoginUpgradeConfirmListener(this)).setNegativeButton("取消", null).show();
    }

    void downloadApk(String url) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        new ApkDownloadThread(this, url, progressDialog).start();
    }

    /** 下载安装包到外部存储，并在进度框中显示进度 */
    static File downloadFile(String path, ProgressDialog progressDialog) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        connection.setConnectTimeout(5000);
        progressDialog.setMax(connection.getContentLength());
        // Always update.apk at the external storage root, so each download replaces the previous
        // one.
        File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
        InputStream in = connection.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        int total = 0;
        // Copies 4096-byte chunks until read returns -1, so a 10000-byte file reports progress
        // 4096, 8192, then 10000.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            total += n;
            progressDialog.setProgress(total);
        }
        out.close();
        in.close();
        progressDialog.dismiss();
        return file;
    }

    void openApkFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK plus the read permission let the package installer open the content URI
        // produced below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider", and it must match the provider
        // declared for this app.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string, which then becomes agreementValue.
            return "";
        }
    }

    /** className 是否为前台 Activity */
    public static boolean isCurrentActivity(Context c, String className) {
        // getRunningTasks(1) returns at most the top task, and on newer Android versions only the
        // calling app's own tasks are reported.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return !tasks.isEmpty() && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** className 是否在任务栈中 */
    boolean isActivityRunning(Context c, String className) {
        for (ActivityManager.RunningTaskInfo task : ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100)) {
            // Matches the top or base activity of each of up to 100 tasks.
            if (className.equals(task.topActivity.getClassName()) || className.equals(task.baseActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** 提示框，确定后关闭等待框 */
    void showMessage(String msg) {
        // Not cancelable, so only the button closes it.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DismissDialogListener(this)).show();
    }

    /** 9 密码为空，10 用户名为空，11 未设置服务器地址 */
    void toast(int code) {
        // Every code other than 9 and 10 falls to the server address message, not just 11.
        String msg = code == 9 ? "请输入密码" : code == 10 ? "请输入用户名" : "请先设置服务器IP地址";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }}
