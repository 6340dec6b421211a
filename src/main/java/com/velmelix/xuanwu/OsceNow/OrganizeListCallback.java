/*
 * Handles one organization-tree response for AddStundentsActivity. Level 0 fills the top
 * organization list, level 1 the teacher list and level 2 the student list; each is parsed by Gson
 * into OrganizeListModle and handed to that level's adapter. A null result, such as after a
 * network error, changes nothing. A result code other than "1" shows a failure toast.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.velmelix.xuanwu.GlobalSetting;

class OrganizeListCallback implements FutureCallback<JsonObject> {
    final AddStundentsActivity activity;
    final GlobalSetting setting;
    final int level;

    OrganizeListCallback(AddStundentsActivity activity, GlobalSetting setting, int level) {
        this.activity = activity;
        this.setting = setting;
        this.level = level;
    }

    @Override
    public void onCompleted(Exception error, final JsonObject result) {
        if (result != null) {
            // The response must carry a "result" member, or get returns null and getAsString
            // throws.
            if(result.get("result").getAsString().equals("1")){
                java.lang.reflect.Type ifType = new OrganizeListTypeToken(this).getType();
                Gson gson = new Gson();
                // A level outside 0 to 2 parses nothing and leaves the screen as it is.
                if(level == 0){
                    activity.organizeList = gson.fromJson(result, ifType);
                    activity.organizeListView.setVisibility(View.VISIBLE);
                    activity.organizeAdapter.setData(activity.organizeList);
                }
                else if(level == 1){
                    activity.teacherList = gson.fromJson(result, ifType);
                    // totalCount is compared as a string, so only the exact text "0" counts as
                    // empty.
                    if(activity.teacherList.totalCount.equals("0")){
                        activity.teacherListView.setVisibility(View.INVISIBLE);
                        activity.studentListView.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity,"无下级组织机构",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        activity.teacherListView.setVisibility(View.VISIBLE);
                        // Hiding the student list in both branches leaves at most the new teacher
                        // list showing after a level-1 load.
                        activity.studentListView.setVisibility(View.INVISIBLE);
                        activity.teacherAdapter.setData(activity.teacherList);
                    }
                }
                else if(level == 2){
                    activity.studentList = gson.fromJson(result, ifType);
                    if(activity.studentList.totalCount.equals("0")){
                        activity.studentListView.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity,"无下级组织机构",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        activity.studentListView.setVisibility(View.VISIBLE);
                        activity.studentAdapter.setData(activity.studentList);
                    }
                }
            }
            else {
                Toast.makeText(setting,"访问失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
