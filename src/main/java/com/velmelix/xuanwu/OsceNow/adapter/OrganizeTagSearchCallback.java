/*
 * Handles the server reply to OrganizeTagAdapter's student search. A "result" of "1" means
 * success: the whole JSON object is parsed into the adapter's studentList. Any returned students
 * are appended to the record list shared through GlobalSetting, and OsceNowScanActivity is started
 * with the extra "activity" set to 1. An empty list or any other result produces a short toast.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;

import java.lang.reflect.Type;

class OrganizeTagSearchCallback implements FutureCallback<JsonObject> {

    final OrganizeTagAdapter adapter;
    final GlobalSetting setting;

    OrganizeTagSearchCallback(OrganizeTagAdapter adapter, GlobalSetting setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {

        // a failed request delivers no response object
        if (jsonObject == null) {
            // If no response object arrived, the callback returns quietly and shows no message.
            return;
        }
        String result = jsonObject.get("result").getAsString();
        if (result.equals("1")) {

            // The TypeToken subclass carries the generic model type that Gson needs to deserialize
            // into.
            Type type = new OrganizeTagSearchType(
                    this).getType();
            Gson gson = new Gson();
            adapter.studentList = gson.fromJson(jsonObject,
                    type);
            if (adapter.studentList.record_list.size() != 0) {
                // Existing records are extended rather than replaced, so repeated loads accumulate
                // and keep duplicates.
                if (setting.getRecordList() != null) {
                    setting.getRecordList().addAll(adapter.studentList.record_list);
                } else {
                    setting.setRecordList(adapter.studentList.record_list);
                }
                //启动学生列表页面
                Intent intent = new Intent(adapter.context,
                        OsceNowScanActivity.class);
                intent.putExtra("activity", 1);
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(setting, "当前组织机构无考生", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any "result" value other than "1" is treated as a failed request.
            Toast.makeText(setting, "访问失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
