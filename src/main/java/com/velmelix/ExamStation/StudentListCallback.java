package com.velmelix.ExamStation;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.ExamStudentInfo;
import com.koushikdutta.async.future.FutureCallback;

import java.lang.reflect.Type;

class StudentListCallback implements FutureCallback<JsonObject>
{
    final ListExamActivity activity;

    StudentListCallback(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    /**
     * "1" shows the list and "0" shows the empty view. Any other result leaves the screen
     * unchanged.
     */
    public void onCompleted(Exception e, JsonObject jsonObject){
        if (e == null){
            Type type = new ExamStudentInfoType(this).getType();
            ExamStudentInfo examStudentInfo = new Gson().fromJson(jsonObject, type);
            if (examStudentInfo.result.equals("1")){
                // dataLoaded is set while there are no students. The first non-empty list after
                // that reloads the station info once, because "0" cleared the name.
                if (activity.dataLoaded){
                    activity.dataLoaded = false;
                    activity.loadStationInfo();
                }
                activity.adapter.setStudents(examStudentInfo.studentList);
                // 8 is GONE and 0 is VISIBLE.
                activity.noExamImageLayout.setVisibility(8);
                activity.studentListView.setVisibility(0);
                activity.noScoringLayout.setVisibility(8);
                activity.scoringLayout.setVisibility(0);
            }
            else if (examStudentInfo.result.equals("0")){
                activity.noScoringLayout.setVisibility(0);
                activity.scoringLayout.setVisibility(8);
                activity.noExamImageLayout.setVisibility(0);
                activity.studentListView.setVisibility(8);
                // This marks the station name as blank so the next filled list fetches it again.
                activity.dataLoaded = true;
                activity.esNameView.setText("");
            }
        }
    }
}
