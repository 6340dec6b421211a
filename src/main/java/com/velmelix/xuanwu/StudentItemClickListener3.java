/*
 * Handles a tap on the student list by marking the row as selected, showing that student's name
 * and number, and loading their score sheet by U_ID. position indexes activity.allStudents, the
 * filtered list behind the adapter.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.AdapterView;

class StudentItemClickListener3 implements AdapterView.OnItemClickListener {
    final ScoreForGroupSeeActivity activity;

    StudentItemClickListener3(ScoreForGroupSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.studentAdapter.selectedPosition = position;
        activity.studentAdapter.notifyDataSetChanged();
        activity.nameView.setText(activity.allStudents.get(position).get("itemName").toString());
        // displayMode 1 shows the bare number; other modes wrap it, e.g. "(1024)".
        if(activity.displayMode == 1)
            activity.numView.setText(activity.allStudents.get(position).get("itemXuehao").toString());
        else
            activity.numView.setText("(" + activity.allStudents.get(position).get("itemXuehao").toString() + ")");
        activity.loadStudentScore(activity.allStudents.get(position).get("U_ID").toString());
    }
}
