/*
 * When the soft keyboard's action key is pressed, the full students list is filtered into a new
 * studentList by substring. The matches are shown and the first match's detail is loaded.
 * showNameFlag 0 matches on itemName and any other value matches on itemXuehao. The typed text is
 * trimmed, so an empty query matches every student. With no match, the name, number and score
 * views are hidden or cleared. true is returned in every case, so the editor action is always
 * consumed.
 */
package com.velmelix.xuanwu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 当软键盘中的搜索按钮被点击时，执行的动作
 * */
class SearchEditorListener implements TextView.OnEditorActionListener {
    final ScoreForGroupActivity activity;

    SearchEditorListener(ScoreForGroupActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView,
                                  int actionId, KeyEvent event) {
        // A fresh list replaces studentList instead of clearing it, so each search starts from the
        // full students list.
        activity.studentList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < activity.students.size(); i++) {
            if (activity.showNameFlag == 0) {
                if (activity.students.get(i).get("itemName").toString()
                        .contains(textView.getText().toString().trim()))
                    activity.studentList.add(activity.students.get(i));
            } else if (activity.students.get(i).get("itemXuehao").toString()
                    .contains(textView.getText().toString().trim()))
                activity.studentList.add(activity.students.get(i));
        }
        // The new adapter is built on students, and setItems then switches it to the filtered
        // studentList.
        activity.studentAdapter = new ScoreListAdapter2(
                activity.getApplicationContext(), activity.students);
        activity.studentListView.setAdapter(activity.studentAdapter);

        activity.studentAdapter.setItems(activity.studentList);
        if (activity.studentList.size() != 0) {
            activity.scoreText.setText("分");
            // tvName is shown only in name mode, while tvNum is shown in both modes.
            if (activity.showNameFlag == 0)
                activity.tvName.setVisibility(View.VISIBLE);
            activity.tvNum.setVisibility(View.VISIBLE);
            activity.expandableList.setVisibility(View.VISIBLE);

            // 查找第一个匹配考生
            for (int i = 0; i < activity.students.size(); i++) {
                Object sId = activity.students.get(i).get("U_ID");
                if (!sId
                        .equals(((HashMap) activity.studentList.get(0))
                                .get("U_ID")))
                    continue;
                activity.currentIndex = 0;
                break;
            }

            activity.scoreAdapter.notifyDataSetChanged();
            activity.tvName.setText((((HashMap) activity.studentList
                    .get(0)).get("itemName").toString()).toString());
            // Number mode shows the plain itemXuehao. Name mode wraps it in parentheses, so 1001
            // becomes (1001).
            if (activity.showNameFlag == 1)
                activity.tvNum.setText((((HashMap) activity.studentList
                        .get(0)).get("itemXuehao").toString()).toString());
            else
                activity.tvNum.setText("("
                        + (((HashMap) activity.studentList.get(0))
                        .get("itemXuehao").toString()).toString() + ")");

            // The first match's U_ID decides which student's detail the activity loads.
            activity.loadStudentDetail(((HashMap) activity.studentList.get(0)).get(
                    "U_ID")
                    .toString());
        } else {
            // With no match, the selection resets to row 0 and both score fields are emptied.
            activity.studentAdapter.selectedPosition = 0;
            activity.expandableList.setVisibility(View.GONE);

            activity.tvName.setVisibility(View.GONE);
            activity.tvNum.setVisibility(View.GONE);
            activity.actualScoreView.setText("");
            activity.scoreText.setText("");
        }
        return true;
    }
}
