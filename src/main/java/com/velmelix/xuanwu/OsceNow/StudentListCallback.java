/*
 * Handles the student list of a chosen organization. A "1" result is parsed into
 * OrganizeStundentListModle, its students are added to the shared record list in GlobalSetting,
 * and OsceNowScanActivity is opened. A null result returns silently, and an empty list shows a
 * toast and stays on the screen.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.velmelix.xuanwu.GlobalSetting;

class StudentListCallback implements FutureCallback<JsonObject> {
    final AddStundentsActivity activity;
    final GlobalSetting setting;

    StudentListCallback(AddStundentsActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onCompleted(Exception error, final JsonObject result) {
        if (result == null)
            return;
        if(result.get("result").getAsString().equals("1")){
            java.lang.reflect.Type ifType = new StudentListTypeToken(this).getType();
            Gson gson = new Gson();
            activity.studentListModel = gson.fromJson(result, ifType);
            if (activity.studentListModel.record_list.size() == 0){
                Toast.makeText(setting,"当前组织机构无考生",Toast.LENGTH_SHORT).show();
                return;
            }
            // Students are appended, so picking several organizations builds one combined list,
            // and duplicates are kept. If no list exists yet, one is created from this response.
            if(setting.getRecordList() != null)
                setting.getRecordList().addAll(activity.studentListModel.record_list);
            else
                setting.setRecordList(activity.studentListModel.record_list);
            Intent intent = new Intent(activity, OsceNowScanActivity.class);
            intent.putExtra("activity",1);
            activity.startActivity(intent);
        }
        else {
            Toast.makeText(setting,"访问失败",Toast.LENGTH_SHORT).show();
        }
    }
}
