/*
 * Routes one outgoing socket message by the keyword it contains. Begin, replace, finish and
 * examination messages are written straight to the static UploadService2.socketClient with a CRLF
 * terminator. StudentMiss and StudentJump are first posted to the HTTP score interface through
 * Ion. Their callbacks forward the original message to the socket only when that call returns
 * result "1". Nothing happens when socketClient is null or no keyword matches.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.tormeza.model.SocketSendModel;

import java.lang.reflect.Type;

class SocketMessageTask implements Runnable {
    final SocketControlReceiver owner;
    final String message;
    final GlobalSetting globalSetting;

    SocketMessageTask(SocketControlReceiver owner, String message, GlobalSetting globalSetting) {
        this.owner = owner;
        this.message = message;
        this.globalSetting = globalSetting;
    }

    @Override
    public void run() {
        if (UploadService2.socketClient != null) {
            // Branch order matters: a StudentBeginReplace message also contains "StudentBegin", so
            // it only reaches the next branch when it carries NewStudent_ID. Both branches send
            // the message unchanged.
            if (message.contains("StudentBegin") && !message.contains("NewStudent_ID")) {
                UploadService2.socketClient.send(message + "\r\n");
            } else if (message.contains("StudentBeginReplace")) {
                UploadService2.socketClient.send(message + "\r\n");
            } else if (message.contains("StudentMiss")) {
                SharedPreferences ipConfigPrefs = owner.service.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String ipConfig = ipConfigPrefs.getString("ipconfig", null);
                String url;
                if (globalSetting.getLoginInfo().E_Type.equals("2")) {
                    url = "http://" + ipConfig + "/AppDataInterface/HandScore.aspx/SingleResponseStudentMiss";
                } else if (globalSetting.getLoginInfo().E_Type.equals("3") || globalSetting.getLoginInfo().E_Type.equals("4")) {
                    url = "http://" + ipConfig + "/AppDataInterface/HandScore.aspx/MultiResponseStudentMiss";
                } else {
                    url = "http://";
                }
                Type type = new StudentMissModelType(this).getType();
                // The JSON part is taken from the first "{" onward, so "StudentMiss{...}" parses
                // "{...}". A message without "{" makes indexOf return -1, and substring then
                // throws.
                SocketSendModel sendModel = gson.fromJson(message.substring(message.indexOf("{")), type);
                // This is a multipart request with a 5-second timeout that carries E_ID and ES_ID
                // from the login info plus the parsed Student_ID.
                Ion.with(owner.service.getApplicationContext()).load(url).
                        setTimeout(5000).setMultipartParameter("E_ID",globalSetting.getLoginInfo().E_ID).setMultipartParameter(
                        "ES_ID",globalSetting.getLoginInfo().ES_ID).
                        setMultipartParameter("Student_ID",sendModel.Student_ID).asJsonObject()
                        .setCallback(new StudentMissCallback(this));
            } else if (message.contains("StudentJump")) {
                SharedPreferences ipConfigPrefs = owner.service.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                // StudentJump always uses the single-response endpoint whatever the exam type. A
                // missing ipconfig puts the text "null" in the host part.
                String url = "http://" + ipConfigPrefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SingleResponseStudentJump";
                Type type = new StudentJumpModelType(this).getType();
                SocketSendModel sendModel = gson.fromJson(message.substring(message.indexOf("{")), type);
                Ion.with(owner.service.getApplicationContext()).load(url).
                        setTimeout(5000).setMultipartParameter("E_ID",globalSetting.getLoginInfo().E_ID).setMultipartParameter(
                        "ES_ID",globalSetting.getLoginInfo().ES_ID).
                        setMultipartParameter("Student_ID",sendModel.Student_ID).asJsonObject()
                        .setCallback(new StudentJumpCallback(this));
            } else if (message.contains("StudentFinish")) {
                UploadService2.socketClient.send(message + "\r\n");
            } else if (message.contains("Examination")) {
                UploadService2.socketClient.send(message + "\r\n");
            }
        }
    }
}
