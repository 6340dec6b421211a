/*
 * When the user confirms a deletion, posts the row's ScoreInfo_ID and the user's U_ID to the
 * PushMarkSheetFavoriteDel endpoint, at the server address stored under "ipconfig" in the
 * user_info preferences or a fixed default. DeleteResultCallback receives the reply and uses this
 * listener's position to remove the row locally. With no network connection, only a failure toast
 * is shown.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.tools.DeviceUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LocalItemLongClickListener parent;
    final int position;
    DeleteConfirmListener(LocalItemLongClickListener parent, int position){
        this.parent = parent;
        // The position indexes the fragment's dataList and has already been shifted by one to skip
        // the list header.
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences ipPreferences = parent.fragment.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String ip = ipPreferences.getString("ipconfig", "203.0.113.10:8006");
        Log.i("LocalFragment", "ip " + ip);
        String addressURL = "http://" + ip + "/AppDataInterface/" + "ATE_Common.aspx/PushMarkSheetFavoriteDel";
        if (DeviceUtils.isNetworkAvailable(parent.fragment.activity)) {
            Ion.with(parent.fragment.activity).load(addressURL)
                    .setBodyParameter("ms_Id", parent.fragment.dataList.get(position).get("ScoreInfo_ID").toString()).setBodyParameter("user_Id", parent.fragment.globalSetting.getLoginInfo().U_ID)
                    .asJsonObject().setCallback(new DeleteResultCallback(this));
        } else {
            DeviceUtils.showToast("删除失败，请检查网络是否连接", parent.fragment.activity);
        }
    }
}
