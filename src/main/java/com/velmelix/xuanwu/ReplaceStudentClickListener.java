/*
 * Confirms a student replacement from a dialog. It builds the endpoint from the server address
 * saved in the "user_info" preferences and from the exam type. It then posts the exam, station,
 * old and new student, question and mark sheet ids as multipart parameters with a five-second
 * timeout. The JSON reply goes to ReplaceStudentCallback.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormeza.model.SocketSendModel;

import java.lang.reflect.Type;

class ReplaceStudentClickListener implements DialogInterface.OnClickListener{
    final ResponseActivity activity;

    ReplaceStudentClickListener(ResponseActivity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences shared = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        Gson gson2 = new Gson();
        String ip = shared.getString("ipconfig", null);
        String url = "http://";
        if(activity.globalSetting.getLoginInfo().E_Type.equals("2")){//单人考核
            url = url + ip + "/AppDataInterface/HandScore.aspx/SingleResponseStudentBeginReplace";
        }else if(activity.globalSetting.getLoginInfo().E_Type.equals("3")||activity.globalSetting.getLoginInfo().E_Type.equals("4")){
            // Types "3" and "4" share the multi-response endpoint.
            url = url + ip + "/AppDataInterface/HandScore.aspx/MultiResponseStudentBeginReplace";
        }
        TypeToken<SocketSendModel> socketMainType;
        socketMainType = new SocketSendTypeToken(this);
        Type type1 = socketMainType.getType();
        // Ion runs the request asynchronously; the callback is given this listener so it can reach
        // the same activity and its fields.
        Ion
                .with(activity.getApplicationContext())
                .load(url)
                .setTimeout(5000)
                .setMultipartParameter("E_ID",activity.globalSetting.getLoginInfo().E_ID)
                .setMultipartParameter("ES_ID",activity.globalSetting.getLoginInfo().ES_ID)
                .setMultipartParameter("OldStudent_ID",activity.firstStuId)
                .setMultipartParameter("NewStudent_ID",activity.studentId)
                .setMultipartParameter("Qu_ID",activity.quIds)
                .setMultipartParameter("MS_ID",activity.markSheetIds)
                .asJsonObject()
                .setCallback(new ReplaceStudentCallback(this));
    }
}
