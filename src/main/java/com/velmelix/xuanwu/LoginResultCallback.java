/*
 * This callback handles the server's login reply. It parses the JSON into LoginInfoType and
 * branches on the numeric result field: 0 and -1 show the server's message, 2 stores the login
 * info and opens HandOsceMainActivity directly, and 1 stores the login info, records the socket
 * address and a per-exam progress entry, then calls onLoginSuccess. Any parse or conversion
 * failure is caught and only logged. The preferences passed in are shared with the activity and
 * receive the writeDialg, U_ID and exam entries.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.LoginInfoType;
import com.velmelix.xuanwu.OsceNow.HandOsceMainActivity;
import com.velmelix.xuanwu.tools.PrefsListStore;

/**
 * <b>登录操作结果处理</b>
 * 读取登录信息并存入 GlobalSetting
 * result 为 2 时转到 HandOsceMainActivity，为 1 时交由 LoginActivity#onLoginSuccess() 继续处理
 */
class LoginResultCallback implements FutureCallback<JsonObject> {
    final LoginActivity loginActivity;
    final SharedPreferences preferences;

    LoginResultCallback(LoginActivity loginActivity, SharedPreferences preferences) {
        this.loginActivity = loginActivity;
        this.preferences = preferences;
    }

    @Override
    public void onCompleted(Exception error, JsonObject json) {
        // The activity's login message is cleared before every reply, including failed ones.
        loginActivity.loginMessage = "";
        Log.i("login", json + "");
        GlobalSetting globalSetting = (GlobalSetting) loginActivity.getApplication();
        if (error != null) {
            if (json == null) {
                // The network error is shown only while LoginActivity is the foreground activity,
                // so a reply that arrives late does not pop up over another screen.
                if (loginActivity.isCurrentActivity(loginActivity, "com.velmelix.xuanwu.LoginActivity"))
                    loginActivity.showMessage("网络连接错误。");
            }
        }
        try {
            LoginInfoType loginInfoType = new Gson().fromJson(json.toString(), LoginInfoType.class);
            Log.i("LoginInfoType_info", "" + loginInfoType.E_ID);
            if (loginInfoType != null) {
                // parseInt throws on a missing or non-numeric result, and the catch block below
                // logs that and shows nothing to the user.
                final int value = Integer.parseInt(loginInfoType.result);
                final String message = loginInfoType.message;
                if (value == 0) {
                    if (value != 1) {
                        loginActivity.showMessage(message);
                    }
                } else if (value == 2) {
                    if (loginActivity.dialog != null) {
                        loginActivity.dialog.dismiss();
                    }
                    // Before leaving for the main screen, writeDialg is reset to "0" in the shared
                    // preferences.
                    preferences.edit().putString("writeDialg", "0").commit();
                    // A record list saved earlier under the user id plus "--" (for example "42--")
                    // is loaded back into GlobalSetting before the login info is set.
                    if (preferences.contains(loginInfoType.U_ID + "--")) {
                        PrefsListStore prefsListStore = new PrefsListStore(loginActivity, "user_info");
                        globalSetting.setRecordList(prefsListStore.loadList(loginInfoType.U_ID + "--"));
                    }

                    globalSetting.setLoginInfo(loginInfoType);

                    Intent intent = new Intent(loginActivity, HandOsceMainActivity.class);
                    loginActivity.startActivity(intent);
                } else if (value == -1) {
                    loginActivity.showMessage(message);
                }

                if (value == 1) {
                    // On a result of 1, the stored U_ID is cleared before the new login info is
                    // kept.
                    preferences.edit().putString("U_ID", "").commit();

                    globalSetting.setLoginInfo(loginInfoType);
                    Log.i("LoginActivity", "onCompleted: " + loginInfoType);
                    if (loginInfoType.SocketIP != null) {
                        // This local variable hides the preferences field only inside this block,
                        // so the socket address goes to "user_info" while the exam entry below
                        // goes to the preferences passed in.
                        SharedPreferences preferences = loginActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                        preferences.edit().putString("socketIp", loginInfoType.SocketIP).commit();
                    }
                    // The exam entry is stored under the exam id. The key falls back to "0" when
                    // it is absent.
                    String getInfoList = preferences.getString(globalSetting.getLoginInfo().E_ID, "0");
                    if (!preferences.contains(globalSetting.getLoginInfo().E_ID) || !getInfoList.contains(globalSetting.getLoginInfo().E_ID)) {
                        // The entry is rebuilt as "id,0,time count". For example, E_ID "17" with
                        // Exam_Time_Num "3" becomes "17,0,3". It is written only when no entry
                        // exists or the stored one does not contain the id, so an existing
                        // progress value is kept.
                        getInfoList = globalSetting.getLoginInfo().E_ID + "," + "0" + "," + globalSetting.getLoginInfo().Exam_Time_Num;
                        preferences.edit().putString(loginInfoType.E_ID, getInfoList).commit();
                    }

                    // onLoginSuccess runs only for result 1, after the login info and preferences
                    // are in place.
                    loginActivity.onLoginSuccess();
                }
            }
        } catch (Exception e) {
            Log.i("LoginActivity", e + "");
        }
    }
}
