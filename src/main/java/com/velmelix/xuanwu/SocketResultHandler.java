/*
 * Parses each non-blank text reply from the socket into a SocketResult and switches on its
 * CommandType. Only "Refresh" has an effect: for a login with E_Type "2" and IsVirtual "1", it
 * asks the service to reload student information. The exception, failure and received types are
 * logged or ignored. Null or blank messages are skipped, and any parse or field error is caught
 * and logged.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tormeza.model.SocketResult;

class SocketResultHandler extends Handler {
    final UploadService2 owner;

    SocketResultHandler(UploadService2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String obj = "";
        try {
            Log.i("UploadService", "mhandler接收到msg=" + msg.toString());
            if (msg.obj != null) {
                obj = msg.obj.toString();
                Log.i("UploadService", "返回值" + obj);
                // Whitespace-only replies are treated as empty and produce only a log line.
                if (obj.trim().length() > 0) {
                    Gson gson = new Gson();
                    SocketResult socketResult = gson.fromJson(obj, new SocketResultType
                            (this).getType());
                    // Switching on a String throws NullPointerException when CommandType is absent
                    // from the JSON, and the catch below absorbs it.
                    switch (socketResult.CommandType) {
                        case "ExecuteWebException":
                            Log.i("UploadService", "服务端调用web接口出现异常");
                            break;
                        case "ExecuteWebFailed":
                            Log.i("UploadService", "web接口执行返回错误");
                            break;
                        case "Received":
                            if (socketResult.CommandBody.equals("Examination ")) {

                            }
                            break;
                        case "Refresh":
                            // The login-info null check comes first, so E_Type and IsVirtual are
                            // only compared once a login exists.
                            if (owner.globalSetting.getLoginInfo() != null && owner.globalSetting.getLoginInfo().E_Type.equals("2") && (owner.globalSetting.getLoginInfo()).IsVirtual.equals("1")) {
                                owner.fetchStudentInfo();
                            }
                            break;
                    }
                    Log.i("UploadService", "mhandler接收到obj=" + obj);
                    Log.i("UploadService", "开始更新UI");
                    Log.i("UploadService", "handleMessage: " + obj);
                    Log.i("UploadService", "更新UI完毕");
                } else {
                    Log.i("UploadService", "没有数据返回不更新");
                }
            }
        } catch (Exception e) {
            Log.i("UploadService", "加载过程出现异常");
            e.printStackTrace();
        }
    }
}
