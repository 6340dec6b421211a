/*
 * Handles the single-sheet lookup made after a scan. When the request succeeds and ret is "1", the
 * first entry of mark_sheet_list goes to ScoreActivity with fixed user extras. Any other ret shows
 * the server's msg text as a toast.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.ScoreActivity;

import java.lang.reflect.Type;

class ScanResultCallback implements FutureCallback<JsonObject> {
    final OnlineFragment outer;

    ScanResultCallback(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // A network error, meaning e is non-null, ends the call with no message to the user.
        if (e == null) {
            Gson gson = new Gson();
            Type type = new MarkSheetToken(this).getType();
            MarkSheet markSheet = gson.fromJson(jsonObject, type);
            // The status is read from the raw JSON's ret member, not from the parsed MarkSheet, so
            // the reply must carry ret, and msg on failure.
            if (jsonObject.get("ret").getAsString().equals("1")) {
                // An empty or absent list returns without any feedback. Otherwise only the first
                // entry is used.
                if (markSheet.mark_sheet_list == null || markSheet.mark_sheet_list.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(outer.activity, ScoreActivity.class);
                intent.putExtra("infos", markSheet.mark_sheet_list.get(0));
                intent.putExtra("infosOrMarkData", 3);
                //给一个假的用户信息
                intent.putExtra("userID", "0");
                intent.putExtra("userName", "考官培训");
                intent.putExtra("userNumber", "考官培训");
                intent.putExtra("xuanwu", "考官培训");
                outer.startActivity(intent);
            } else {
                Toast.makeText(outer.activity, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
