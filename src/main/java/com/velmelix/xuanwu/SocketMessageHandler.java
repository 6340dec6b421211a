/*
 * Handler that parses socket replies for UploadService into SocketResult with Gson and acts on
 * CommandType. Refresh reloads the student info through fetchStudentInfo. The two failure types
 * are only logged, and Received and unknown types do nothing. Blank payloads are logged and
 * skipped, and errors thrown while parsing or switching are caught and logged.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tormeza.model.SocketResult;

class SocketMessageHandler extends Handler {

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            Log.i("UploadService", (new StringBuilder("mhandler接收到msg=")).append(message.toString()).toString());
            // A message without obj falls through with nothing more logged.
            if(message.obj != null)
            {
                String s = message.obj.toString();
                Log.i("UploadService", (new StringBuilder("返回值")).append(s).toString());
                if(s.trim().length() > 0)
                {
                    SocketResult socketresult = (SocketResult)(new Gson()).fromJson(s, (new SocketResultTypeToken(this)).getType());
                    // A null CommandType makes the string switch throw a NullPointerException,
                    // which the catch below logs.
                    switch(socketresult.CommandType)
                    {
                    case "Received":
                        if(socketresult.CommandBody.equals("Examination ")) { }
                        break;

                    case "Refresh":
                        // Refresh asks UploadService to request the student list again.
                        service.fetchStudentInfo();
                        break;

                    case "ExecuteWebException":
                        Log.i("UploadService", "服务端调用web接口出现异常");
                        break;

                    case "ExecuteWebFailed":
                        Log.i("UploadService", "web接口执行返回错误");
                        break;

                    default:
                        break;
                    }
                    Log.i("UploadService", (new StringBuilder("mhandler接收到obj=")).append(s).toString());
                    Log.i("UploadService", "开始更新UI");
                    Log.i("UploadService", (new StringBuilder("handleMessage: ")).append(s).toString());
                    Log.i("UploadService", "更新UI完毕");
                } else
                {
                    Log.i("UploadService", "没有数据返回不更新");
                }
                return;
            }
        }
        catch(Exception exception)
        {
            Log.i("UploadService", "加载过程出现异常");
            exception.printStackTrace();
        }
    }

    final UploadService service;

    SocketMessageHandler(UploadService uploadservice)
    {
        super();
        service = uploadservice;
    }
}
