/*
 * Handles the asynchronous reply of the room list and writes the result into SwitchDialog's shared
 * lists, adapter and spinner.
 */
package com.velmelix.xuanwu.tools;

import android.net.Uri;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tormeza.model.RoomInfo;

/**
 * Fills the room spinner from the room list as "RoomName(State)" and selects the saved room again.
 */
class RoomInfoCallback implements FutureCallback<JsonArray> {
    final SwitchDialog dialog;

    RoomInfoCallback(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception e, JsonArray result) {
        // On failure, a toast appears and the previous lists and selection stay as they were.
        if (e != null || result == null) {
            Toast.makeText(dialog.getApplicationContext(), "网络连接错误", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        // Both lists are cleared and filled together, so roomNames.get(i) is always the label of
        // rooms.get(i) and a spinner position maps straight to a room.
        dialog.rooms.clear();
        dialog.roomNames.clear();
        for (JsonElement element : result) {
            RoomInfo room = gson.fromJson(element, RoomInfo.class);
            dialog.rooms.add(room);
            // Uri.decode turns percent escapes in the room name back into text before the state is
            // appended.
            dialog.roomNames.add(Uri.decode(room.RoomName) + "(" + room.State + ")");
        }
        dialog.roomAdapter.notifyDataSetChanged();
        // The match is on the whole label, state included, so a saved room whose state has changed
        // is not reselected; with duplicate labels, the first one wins.
        int index = dialog.roomNames.indexOf(dialog.roomName);
        if (index >= 0) {
            dialog.roomSpinner.setSelection(index);
        }
    }
}
