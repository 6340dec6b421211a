/*
 * Parses a refresh response into StudentInfo, stores it on the application, and asks the main
 * activity to reload its list when the response's last student has an empty start time or a start
 * time that differs from the matching local row's itemTime.
 */
package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.StudentInfo;

import java.util.HashMap;

// 获取考生列表回调
class RefreshCallback implements FutureCallback<JsonObject> {
    final MainActivity activity;

    RefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject result) {
        // A failed request does nothing, and any exception below is swallowed.
        if(error == null){
            try{
                StudentInfo _json = (StudentInfo) new Gson().fromJson(result, new RefreshStudentType(this).getType());
                ((GlobalSetting)activity.getApplication()).studentInfo = _json;
                String lastTime = "";
                String lastUID = "";
                // Only the final student matters, since each pass overwrites both values; an empty
                // list leaves both empty.
                for (StudentInfo.Student student : _json.student_list) {
                    lastTime = student.Exam_StartTime;
                    lastUID = student.U_ID;
                }
                // An empty start time, including the empty-list case, reloads at once; the
                // comparison below still runs afterwards.
                if(lastTime.equals("")){
                    activity.reloadStudentList();
                }
                boolean need_refresh = false;
                // Finds the local row with the same U_ID; a U_ID with no local row triggers no
                // reload.
                for (int i = 0; i < activity.studentList.size(); i++) {
                    HashMap<String, Object> hashmap = (HashMap<String, Object>)activity.studentList.get(i);
                    String studentID = (String) hashmap.get("U_ID");
                    String localInfo = (String) hashmap.get("itemTime");
                    if(lastUID.equals(studentID)){
                        if(!lastTime.equals(localInfo)){
                            need_refresh = true;
                        }
                        break;
                    }
                }
                if(need_refresh)
                    activity.reloadStudentList();
            }catch(Exception e){
            }
        }
    }

}
