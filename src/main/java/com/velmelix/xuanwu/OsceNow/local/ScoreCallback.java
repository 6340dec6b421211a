/*
 * Handles the server reply to searchMarkSheet. When ret is "1" and mark_sheet_list is non-empty,
 * it opens ScoreActivity with the first mark sheet in examiner-training mode. Any other ret shows
 * the server's msg as a toast.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.ScoreActivity;

class ScoreCallback implements FutureCallback<JsonObject> {

    final LocalFragment fragment;

    ScoreCallback(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // A request error such as a timeout ends here with no message to the user.
        if (e == null) {

            Gson gson = new Gson();
            // The whole reply is deserialized through ScoreTypeToken before ret is checked.
            MarkSheet markSheet = (MarkSheet) gson.fromJson(result, new ScoreTypeToken(this).getType());
            if (result.get("ret").getAsString().equals("1")) {
                // A successful reply with a missing or empty list ends silently, without opening
                // anything.
                if (markSheet.mark_sheet_list == null || markSheet.mark_sheet_list.isEmpty()) {
                    return;
                }

                Intent intent = new Intent(fragment.activity, ScoreActivity.class);
                //参数传递，进入评分页面
                intent.putExtra("infos", markSheet.mark_sheet_list.get(0));
                //页面类型为考官培训
                intent.putExtra("infosOrMarkData", 3);
                //用户id设为0
                intent.putExtra("userID", "0");
                // The user name, number and the "xuanwu" extra all carry the same training label.
                intent.putExtra("userName", "考官培训");
                intent.putExtra("userNumber", "考官培训");
                intent.putExtra("xuanwu", "考官培训");
                fragment.startActivity(intent);

            } else {
                Toast.makeText(fragment.activity, result.get("msg").getAsString(), Toast.LENGTH_LONG).show();

            }

        }
    }
}
