/*
 * On confirmation, posts the row's student to the server's arrival endpoint as a multipart
 * request. The JSON reply is handed to ArriveResultCallback, which runs when the request finishes.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.koushikdutta.ion.Ion;
import com.google.gson.Gson;

import java.util.HashMap;

class ArriveConfirmListener implements DialogInterface.OnClickListener {
    final ArriveClickListener parent;

    ArriveConfirmListener(ArriveClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences preferences = this.parent.adapter.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        new Gson();
        // The host comes from the "ipconfig" preference. E_ID and ES_ID come from the login info,
        // and Student_ID from the row's U_ID, which must be present. The request gives up after
        // 5000 ms, and the outcome reaches the callback asynchronously.
        Ion.with(this.parent.adapter.context).load("http://" + preferences.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/MultiResponseStudentArrive").setTimeout(5000).setMultipartParameter("E_ID", this.parent.adapter.globalSetting.getLoginInfo().E_ID).setMultipartParameter("ES_ID", this.parent.adapter.globalSetting.getLoginInfo().ES_ID).setMultipartParameter("Student_ID", ((HashMap) this.parent.adapter.students.get(this.parent.position)).get("U_ID").toString()).asJsonObject().setCallback(new ArriveResultCallback(this));
    }
}
