/*
 * Filters the student list whenever the search field fires an editor action. It rebuilds
 * activity.allStudents from activity.students by name when displayMode is 0, otherwise by number,
 * and installs a new ScoreListAdapter2 over the result. It then either selects and loads the first
 * match or hides the detail views when nothing matches.
 */
package com.velmelix.xuanwu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ScoreForGroupSeeActivity activity;

    SearchEditorActionListener(ScoreForGroupSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // allStudents is cleared in place, and StudentItemClickListener3 reads this same list, so
        // its positions follow the current filter.
        activity.allStudents.clear();
        for (int i = 0; i < activity.students.size(); i++) {
            if (activity.displayMode == 0) {
                // contains with the trimmed text lets an empty query match every student, so
                // searching "" restores the full list.
                if (activity.students.get(i).get("itemName").toString().contains(view.getText().toString().trim())) { //判断搜索内容
                    activity.allStudents.add(activity.students.get(i));
                }
            } else {
                if (activity.students.get(i).get("itemXuehao").toString().contains(view.getText().toString().trim())) { //判断搜索内容
                    activity.allStudents.add(activity.students.get(i));
                }
            }
        }
        // A fresh adapter is built on each search, so any earlier selection is lost until
        // selectedPosition is set to 0 below.
        activity.studentAdapter = new ScoreListAdapter2(activity.getApplicationContext(), activity.allStudents); //填充考生列表数据
        activity.studentListView.setAdapter(activity.studentAdapter);

        if (activity.allStudents.size() != 0) {
            activity.studentAdapter.selectedPosition = 0;
            activity.studentAdapter.notifyDataSetChanged(); //刷新数据集,更新界面
            activity.scoreValueLayout.setVisibility(View.VISIBLE);
            activity.signImage.setVisibility(View.VISIBLE); //显示图片
            activity.nameView.setVisibility(View.VISIBLE); //显示学生姓名
            activity.numView.setVisibility(View.VISIBLE); //显示学号
            activity.scoreListView.setVisibility(View.VISIBLE); //显示得分表明细

            activity.nameView.setText(activity.allStudents.get(0).get("itemName").toString()); //设置学生姓名
            // Here the number always appears in parentheses, whatever displayMode is.
            activity.numView.setText("(" + activity.allStudents.get(0).get("itemXuehao").toString() + ")");
            activity.loadStudentScore(activity.allStudents.get(0).get("U_ID").toString()); //加载对应考生得分表

        } else {
            activity.scoreValueLayout.setVisibility(View.INVISIBLE);
            activity.scoreListView.setVisibility(View.INVISIBLE); //隐藏得分表明细
            activity.nameView.setVisibility(View.GONE); //隐藏学生姓名
            activity.numView.setVisibility(View.GONE); //隐藏学号
            activity.signImage.setVisibility(View.GONE); //隐藏图片
        }

        // Returning true marks the editor action as consumed.
        return true;
    }
}
