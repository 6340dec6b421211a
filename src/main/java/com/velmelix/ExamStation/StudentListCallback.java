/*
 * Handles the list of students being examined. On result "1" it fills the adapter and shows the
 * list. On "0" it shows the empty-state layouts and clears the station name. The dataLoaded flag
 * remembers an empty reply, so the next non-empty reply also reloads the station info.
 */
package com.velmelix.ExamStation;

import android.view.View;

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

    public void onCompleted(Exception e, JsonObject jsonObject){
        // Network errors are ignored, and the views keep their last state.
        if (e == null){
            Type type = new ExamStudentInfoType(this).getType();
            ExamStudentInfo examStudentInfo = new Gson().fromJson(jsonObject, type);
            if (examStudentInfo.result.equals("1")){
                // Station info is reloaded only after an empty reply, because that branch cleared
                // the header text.
                if (activity.dataLoaded){
                    activity.dataLoaded = false;
                    activity.loadStationInfo();
                }
                activity.adapter.setStudents(examStudentInfo.studentList);
                activity.noExamImageLayout.setVisibility(View.GONE);
                activity.studentListView.setVisibility(View.VISIBLE);
                activity.noScoringLayout.setVisibility(View.GONE);
                activity.scoringLayout.setVisibility(View.VISIBLE);
            }
            else if (examStudentInfo.result.equals("0")){
                activity.noScoringLayout.setVisibility(View.VISIBLE);
                activity.scoringLayout.setVisibility(View.GONE);
                activity.noExamImageLayout.setVisibility(View.VISIBLE);
                activity.studentListView.setVisibility(View.GONE);
                activity.dataLoaded = true;
                activity.esNameView.setText("");
            }
        }
    }
}
