/*
 * Receives the server's version-check reply for the login screen, stores it on the activity as
 * updateModel, and then either acts on an upgrade or carries on with the action that triggered the
 * check. The mode chooses the follow-up: 1 starts an update or reports the app is current, 2 opens
 * SwitchDialog, 3 validates the input fields and logs in, and any other value starts scanning with
 * CaptureActivity. All shared state lives on LoginActivity: this callback reads and replaces its
 * HUD, model, credentials and fields. Failures, including malformed version text, become a
 * recursive error call, so the mode's action still runs.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.async.future.callback.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.tormeza.model.UpDateModel;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.SwitchDialog;
import com.velmelix.zxing.app.CaptureActivity;

import java.lang.reflect.Type;
import java.util.List;

class VersionCheckCallback implements ResponseCallback<JsonObject> {

    /**
     * The activity that owns the shared state; this callback writes updateModel, progressHud,
     * username and password onto it.
     */
    final LoginActivity loginActivity;
    /**
     * Supplies the ipconfig host for download URLs; the login steps open user_info themselves
     * instead of using this field.
     */
    final SharedPreferences preferences;
    /**
     * Values 1, 2 and 3 select the update, SwitchDialog and login follow-ups; every other value
     * selects scanning.
     */
    final int mode;
    /**
     * Passed to each login HUD created here, so cancelling that HUD reaches the caller's listener.
     */
    final DialogInterface.OnCancelListener cancelListener;

    VersionCheckCallback(LoginActivity activity, SharedPreferences preferences, int mode, DialogInterface.OnCancelListener cancelListener) {
        this.loginActivity = activity;
        this.preferences = preferences;
        this.mode = mode;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onResult(Exception e, JsonObject result) {
        // The check's HUD is closed before any branch runs; the login paths then create a new one.
        loginActivity.progressHud.dismiss();
        Gson gson = new Gson();
        // A null result leaves the previous updateModel in place, so the checks below read the
        // last parsed reply.
        if (result!=null) {
            loginActivity.updateModel = gson.fromJson(result.toString(), UpDateModel.class);
        }
        // An error, or a reply with no Android_Version, skips version comparison and runs the
        // mode's action directly.
        if(e!=null || loginActivity.updateModel.Android_Version==null) {
            GlobalSetting application = (GlobalSetting)loginActivity.getApplication();
            if (mode == 1) {
                // Mode 1 can still start an update if a download URL is known; otherwise the user
                // is told to check the network connection.
                if (loginActivity.updateModel == null || loginActivity.updateModel.Android_Url == null) {
                    Toast.makeText(application,"请检查网络是否连接",Toast.LENGTH_SHORT).show();
                } else {
                    loginActivity.startUpdate();
                }
            } else if (mode == 2) {
                Intent intent = new Intent(loginActivity,SwitchDialog.class);
                loginActivity.startActivity(intent);
            } else if(mode==3) {
                // Validation runs in order: an empty username gives toast 10, an empty password
                // gives toast 9, and a missing stored ipconfig gives toast 11; the osve username
                // skips the last two checks.
                SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("user_info",Context.MODE_PRIVATE);
                if(loginActivity.usernameField.getText().toString().equals("")) {
                    loginActivity.toast(10);
                }
                else if(!loginActivity.usernameField.getText().toString().equals("")&&loginActivity.passwordField.getText().toString().equals("")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                    loginActivity.toast(9);
                }
                else if(!sharedPreferences.contains("ipconfig")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                    loginActivity.toast(11);

                }
                else {
                    // U_ID in user_info is blanked before either login route continues.
                    sharedPreferences.edit().putString("U_ID","").commit();
                    // The username osve, in any letter case, skips the server login and opens
                    // ScoreActivity directly with a locally parsed mark sheet.
                    if (loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {

                        // Clears the application's item list before the score screen opens.
                        application.itemList = null;

                        Intent intent = new Intent(loginActivity, ScoreActivity.class);
                        Bundle bundle = new Bundle();
                        // These timing and state values reach ScoreActivity inside the bundle
                        // extra.
                        bundle.putLong("examElapseTime", 480000);
                        bundle.putLong("scoreElapseTime", 120000);
                        bundle.putInt("studentTimeState", 0);

                        // The token gives Gson the MarkSheet target type, and the activity's
                        // markSheetJson is the source.
                        final Type type=new MarkSheetTypeTokenThird(this).getType();
                        MarkSheet markSheet = gson.fromJson(loginActivity.markSheetJson,type);

                        // The same parsed sheet is stored on the application and passed as the
                        // infos extra.
                        application.setMarkSheet(markSheet);

                        intent.putExtra("infos", markSheet);
                        intent.putExtra("bundle", bundle);
                        loginActivity.startActivity(intent);
                    }
                    else {
                        // Normal login: a cancellable HUD replaces the closed one, and the entered
                        // name is saved before the credentials are copied onto the activity.
                        loginActivity.progressHud = ProgressHud.createHud(loginActivity, "正在登录", true, true, cancelListener);
                        // commit writes synchronously, so the saved username is in place before
                        // startLogin is called.
                        sharedPreferences.edit().putString("username", loginActivity.usernameField.getText().toString()).commit();
                        loginActivity.username = loginActivity.usernameField.getText().toString();
                        loginActivity.password = loginActivity.passwordField.getText().toString();
                        // The application's record list is cleared before a new login starts.
                        application.setRecordList((List) null);
                        loginActivity.startLogin();
                    }
                }
            } else {
                // Any other mode scans: camera and storage-write permission must pass under
                // request code 333, the camera must be available, and no scan may already be
                // running.
                String[] permissionTest = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if(DeviceUtils.checkPermissions(loginActivity,permissionTest,333)){
                    if (!DeviceUtils.isCameraAvailable()) {
                        Toast.makeText(application, "请到系统设置页面开启摄像头权限！", Toast.LENGTH_SHORT).show();
                    } else if (!loginActivity.isScanning()) {
                        Intent intent = new Intent(loginActivity, CaptureActivity.class);
                        // Started for a result with request code 1, so the scan outcome returns to
                        // the login activity's onActivityResult.
                        loginActivity.startActivityForResult(intent, 1);
                    }
                }
            }
        } else { //版本号不为空
            // Any exception in this block, whether from version parsing or from a follow-up
            // action, is caught and rerun through onResult as an error.
            try{
                GlobalSetting application = (GlobalSetting)loginActivity.getApplication();
                // Only a result of 1 is acted on, and any other value ends handling silently; a
                // null result throws and is caught below.
                if(loginActivity.updateModel.result.equals("1")) {
                    // Without a dash, the version is compared part by part with the installed
                    // version name.
                    if(!loginActivity.updateModel.Android_Version.contains("-")) {
                        String[] versionNewArray = loginActivity.updateModel.Android_Version.split("\\.");
                        String[] versionOldArray = loginActivity.getVersionName().split("\\.");
                        // Parts are checked in order, and a larger part starts the download; e.g.
                        // 1.2.5 against 1.2.4 matches only at the third part. Fewer than three
                        // parts or non-numeric text can throw, and the catch below handles it.
                        if(Integer.valueOf(versionNewArray[0])>Integer.valueOf(versionOldArray[0])) {
                            String[] permissionTest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // The download begins only when checkPermissions returns true for
                            // storage access under request code 1000.
                            if(DeviceUtils.checkPermissions(loginActivity,permissionTest,1000)) {
                                loginActivity.downloadApk("http://"+preferences.getString("ipconfig",null)+loginActivity.updateModel.Android_Url);
                            }

                        }
                        else if(Integer.valueOf(versionNewArray[1])>Integer.valueOf(versionOldArray[1])) {
                            String[] permissionTest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if(DeviceUtils.checkPermissions(loginActivity,permissionTest,1000)) {
                                loginActivity.downloadApk("http://"+preferences.getString("ipconfig",null)+loginActivity.updateModel.Android_Url);
                            }
                        }
                        else if(Integer.valueOf(versionNewArray[2])>Integer.valueOf(versionOldArray[2])) {
                            String[] permissionTest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if(DeviceUtils.checkPermissions(loginActivity,permissionTest,1000)) {
                                loginActivity.downloadApk("http://"+preferences.getString("ipconfig",null)+loginActivity.updateModel.Android_Url);
                            }
                        } else if (mode == 1) {
                            Toast.makeText(loginActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        } else {
                            // Other modes re-enter as an error, so the fallback branch runs their
                            // action; the null result keeps the current updateModel.
                            onResult(new Exception(), null);
                        }
                    } else { //版本号含有"-"
                        // A dashed value holds two versions, e.g. 2.1.0-2.3.0 gives version[0]
                        // 2.1.0 and version[1] 2.3.0.
                        String[] version =  loginActivity.updateModel.Android_Version.split("-");
                        // When the installed version matches the part before the dash, a prompt
                        // that the back key cannot close offers the upgrade; cancel only closes
                        // it, and nothing else runs on this path.
                        if(DeviceUtils.isSameVersion(version[0],loginActivity.getVersionName())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                            // The confirm listener receives this callback so it can reach the
                            // activity and preferences.
                            builder.setTitle("版本升级").setCancelable(false).setMessage("发现新版本！请及时更新").setPositiveButton("确定", new UpgradeDialogConfirmListener(VersionCheckCallback.this)).setNegativeButton("取消",null);
                            builder.create().show();
                        } else {
                            // A match with the part after the dash needs no upgrade, so the mode's
                            // follow-up runs.
                            if (DeviceUtils.isSameVersion(version[1], loginActivity.getVersionName())) { //版本号相同，执行后续操作
                                if (mode == 1) {
                                    // Unlike the fallback branch, mode 1 calls startUpdate here
                                    // without checking for a download URL.
                                    loginActivity.startUpdate();
                                } else if (mode == 2) {
                                    Intent intent = new Intent(loginActivity,SwitchDialog.class);
                                    loginActivity.startActivity(intent);
                                } else if(mode==3) {
                                    // Same validation order and toasts as the login step of the
                                    // fallback branch.
                                    SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                    if(loginActivity.usernameField.getText().toString().equals("")) {
                                        loginActivity.toast(10);
                                    }
                                    else if(!loginActivity.usernameField.getText().toString().equals("")&&loginActivity.passwordField.getText().toString().equals("")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                        loginActivity.toast(9);
                                    }
                                    else if(!sharedPreferences.contains("ipconfig")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                        loginActivity.toast(11);
                                    } else {
                                        sharedPreferences.edit().putString("U_ID","").commit();
                                        if (loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                            application.itemList = null;

                                            Intent intent = new Intent(loginActivity, ScoreActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("examElapseTime", 480000);
                                            bundle.putLong("scoreElapseTime", 120000);
                                            bundle.putInt("studentTimeState", 0);



                                            // Parses markSheetJson with its own token instance;
                                            // the sheet is set on the application and sent to
                                            // ScoreActivity.
                                            Type type=new MarkSheetTypeTokenFirst(this).getType();
                                            MarkSheet markSheet = gson.fromJson(loginActivity.markSheetJson,type);

                                            application.setMarkSheet(markSheet);

                                            intent.putExtra("infos", markSheet);
                                            intent.putExtra("bundle", bundle);
                                            loginActivity.startActivity(intent);
                                        }
                                        else {
                                            // Same login sequence as above: new HUD, saved
                                            // username, credentials copied, record list cleared,
                                            // then startLogin.
                                            loginActivity.progressHud = ProgressHud.createHud(loginActivity, "正在登录", true, true, cancelListener);
                                            sharedPreferences.edit().putString("username", loginActivity.usernameField.getText().toString()).commit();
                                            loginActivity.username = loginActivity.usernameField.getText().toString();
                                            loginActivity.password = loginActivity.passwordField.getText().toString();
                                            application.setRecordList((List) null);
                                            loginActivity.startLogin();
                                        }
                                    }
                                } else {
                                    // Scan follow-up with the same permission, camera and
                                    // already-scanning checks as the fallback branch.
                                    String[] permissionTest = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if(DeviceUtils.checkPermissions(loginActivity,permissionTest,333)) {
                                        if (!DeviceUtils.isCameraAvailable()) {
                                            Toast.makeText(application, "请到系统设置页面开启摄像头权限！", Toast.LENGTH_SHORT).show();
                                        }
                                        else if (!loginActivity.isScanning()) {
                                            Intent intent = new Intent(loginActivity, CaptureActivity.class);
                                            loginActivity.startActivityForResult(intent, 1);
                                        }
                                    }
                                }
                            } else { //版本号不同，比较版本
                                // Otherwise the installed version is compared numerically with the
                                // part after the dash. flag starts true, so differing part counts,
                                // or a count other than three, fall through to the follow-up.
                                String versionCurrentStr = loginActivity.getVersionName();
                                Boolean flag = true;
                                // A build suffix is cut at the first letter b, e.g. 2.3.0build5
                                // becomes 2.3.0.
                                if(loginActivity.getVersionName().contains("build")) {
                                    int index = loginActivity.getVersionName().indexOf("b");
                                    versionCurrentStr = loginActivity.getVersionName().substring(0,index);
                                }
                                String[] newVersionArray = version[1].split("\\.");
                                String[] currentVersionArray = versionCurrentStr.split("\\.");
                                if (newVersionArray.length == currentVersionArray.length) {
                                    for (int i = 0; i < newVersionArray.length; i++) {
                                        if (newVersionArray.length == 3) {
                                            // For the first two parts, a larger server number
                                            // keeps flag true and a smaller one clears it, and
                                            // either ends the loop; equal parts move on. E.g.
                                            // server 2.1.0 against installed 2.3.0 is equal first,
                                            // then 1 < 3, so flag becomes false.
                                            if (i == 0 || i == 1) {
                                                if (Integer.parseInt(newVersionArray[i]) > Integer.parseInt(currentVersionArray[i])) {
                                                    flag = true;
                                                    break;
                                                } else if (Integer.parseInt(newVersionArray[i]) < Integer.parseInt(currentVersionArray[i])) {
                                                    flag = false;
                                                    break;
                                                } else if (Integer.parseInt(newVersionArray[i]) == Integer.parseInt(currentVersionArray[i])) {
                                                    continue;
                                                }
                                            } else {
                                                if (Integer.parseInt(newVersionArray[i]) > Integer.parseInt(currentVersionArray[i])) {
                                                    flag = true;
                                                    break;
                                                } else if (Integer.parseInt(newVersionArray[i]) < Integer.parseInt(currentVersionArray[i])) {
                                                    flag = true;
                                                    break;
                                                } else if (Integer.parseInt(newVersionArray[i]) == Integer.parseInt(currentVersionArray[i])) {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                                // An exact text match allows the follow-up whatever the loop
                                // decided.
                                if (version[1].equals(versionCurrentStr)) {
                                    flag = true;
                                }
                                if (flag) { //执行后续操作
                                    // On this path mode 1 only reports that the app is current,
                                    // and nothing is downloaded.
                                    if (mode == 1) {
                                        Toast.makeText(loginActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                                    } else if (mode == 2) {
                                        Intent intent = new Intent(loginActivity,SwitchDialog.class);
                                        loginActivity.startActivity(intent);
                                    } else if(mode==3) {
                                        // Login step matching the one above in order and outcome.
                                        SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                        if(loginActivity.usernameField.getText().toString().equals("")) {
                                            loginActivity.toast(10);
                                        }
                                        else if(!loginActivity.usernameField.getText().toString().equals("")&&loginActivity.passwordField.getText().toString().equals("")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                            loginActivity.toast(9);
                                        }
                                        else if(!sharedPreferences.contains("ipconfig")&&!loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                            loginActivity.toast(11);

                                        } else {
                                            sharedPreferences.edit().putString("U_ID","").commit();
                                            if (loginActivity.usernameField.getText().toString().equalsIgnoreCase("osve")) {
                                                application.itemList = null;

                                                Intent intent = new Intent(loginActivity, ScoreActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putLong("examElapseTime", 480000);
                                                bundle.putLong("scoreElapseTime", 120000);
                                                bundle.putInt("studentTimeState", 0);


                                                // Same MarkSheet parse as in the other branches,
                                                // with its own token instance.
                                                Type type=new MarkSheetTypeTokenSecond(this).getType();
                                                MarkSheet markSheet = gson.fromJson(loginActivity.markSheetJson,type);

                                                application.setMarkSheet(markSheet);

                                                intent.putExtra("infos", markSheet);
                                                intent.putExtra("bundle", bundle);
                                                loginActivity.startActivity(intent);
                                            }
                                            else {
                                                loginActivity.progressHud = ProgressHud.createHud(loginActivity, "正在登录", true, true, cancelListener);
                                                sharedPreferences.edit().putString("username", loginActivity.usernameField.getText().toString()).commit();
                                                loginActivity.username = loginActivity.usernameField.getText().toString();
                                                loginActivity.password = loginActivity.passwordField.getText().toString();
                                                application.setRecordList((List) null);
                                                loginActivity.startLogin();
                                            }
                                        }
                                    } else {
                                        // Scan follow-up matching the other branches.
                                        String[] permissionTest = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                        if(DeviceUtils.checkPermissions(loginActivity,permissionTest,333)) {
                                            if (!DeviceUtils.isCameraAvailable()) {
                                                Toast.makeText(application, "请到系统设置页面开启摄像头权限！", Toast.LENGTH_SHORT).show();
                                            } else if (!loginActivity.isScanning()) {
                                                Intent intent = new Intent(loginActivity, CaptureActivity.class);
                                                loginActivity.startActivityForResult(intent, 1);
                                            }
                                        }
                                    }
                                } else {
                                    // A false flag means the installed version is ahead of the
                                    // part after the dash in its first two parts, so a dialog asks
                                    // for a reinstall; the version shown drops its last part, e.g.
                                    // 2.1.0 becomes 2.1.
                                    DeviceUtils.showMessageDialog("当前APP版本为V" + loginActivity.getVersionName() + "，请卸载重新安装V" + version[1].substring(0,version[1].lastIndexOf(".")) + "最新版（下载地址:app.example）",loginActivity);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                //版本号格式异常时按版本检查失败处理
                onResult(e1, null);
            }

        }
    }
}
