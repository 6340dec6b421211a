package com.velmelix.xuanwu;

import android.net.Uri;
import android.widget.Toast;

import com.a.a.b.g;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tormeza.model.RoomInfo;

/**
 * Fills the room spinner from the room list as "RoomName(State)" and selects the saved room again.
 */
class RoomInfoCallback implements g<JsonArray> {
    final SwitchApp activity;

    RoomInfoCallback(SwitchApp activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e, JsonArray result) {
        if (e != null || result == null) {
            Toast.makeText(activity.getApplicationContext(), "网络连接错误", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        activity.roomInfos.clear();
        activity.roomNames.clear();
        for (JsonElement element : result) {
            RoomInfo room = gson.fromJson(element, RoomInfo.class);
            activity.roomInfos.add(room);
            activity.roomNames.add(Uri.decode(room.RoomName) + "(" + room.State + ")");
        }
        activity.roomAdapter.notifyDataSetChanged();
        int index = activity.roomNames.indexOf(activity.roomName);
        if (index >= 0) {
            activity.roomSpinner.setSelection(index);
        }
    }
}
