/*
 * Positive-button handler of the delete dialog. When the network is available, it posts the
 * selected record's uuid and the logged-in user's U_ID to the server's score-delete endpoint with
 * Ion, and DeleteResponseCallback handles the reply. Without network the click is ignored, and
 * nothing is sent or removed locally.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.tools.DeviceUtils;

class DeleteConfirmListener2 implements
        android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (DeviceUtils.isNetworkAvailable(owner.fragment.activity)) {
            SharedPreferences sharedProfrences = owner.fragment.activity.getSharedPreferences(
                    "user_info", 0);
            // Host and port come from the ipconfig entry in the user_info preferences, with a
            // built-in default when that entry is unset.
            String ip =
                    sharedProfrences.getString("ipconfig", "203.0.113.10:8006");
            Log.i("ScoredFragment", (new StringBuilder("ip ")).append(ip).toString());
            String url =
                    (new StringBuilder("http://")).append(ip).append("/AppDataInterface/ATE_HandScore.aspx/PushStudentScoreInfoDel").toString();
            // The callback receives this listener so it can reach position and, through owner, the
            // fragment.
            Ion.with(owner.fragment.activity).load(url)
                    .setBodyParameter("si_Id", ScoredFragment2.scoredRecords.get(position).get("uuid").toString())
                    .setBodyParameter("user_Id", owner.fragment.globalSetting.getLoginInfo().U_ID).asJsonObject().setCallback(new DeleteResponseCallback(this));
        }
    }

    DeleteConfirmListener2(DeleteItemLongClickListener deleteitemlongclicklistener, int i) {
        owner = deleteitemlongclicklistener;
        position = i;
    }

    final DeleteItemLongClickListener owner;
    final int position;
}
