/*
 * Long-pressing a student row asks the grader to toggle that student's absent (缺考) state: the
 * question and the flag passed on both depend on the row's current itemZhuangtai value. Confirming
 * hands the flag and row position to ExamStateClickListener, and cancelling goes to
 * NoOpClickListener3.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 缺考长按效果
 * */
class AbsentMarkLongClickListener implements AdapterView.OnItemLongClickListener {

    final ScoreForGroupActivity activity;

    final GlobalSetting setting;

    AbsentMarkLongClickListener(ScoreForGroupActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> av, View view, int pos, long id) {
        // An id of -1 opens no dialog, but true is still returned, so the long press is consumed
        // either way.
        if (id != -1) {
            // selectedPosition is set before the dialog opens, so it matches the pressed row
            // whether or not the grader confirms.
            activity.studentAdapter.selectedPosition = pos;
            // 更新上次点击position
            String markTips = null;
            // isAbsent is the state to apply: false when the row already reads 缺考, true otherwise.
            // For example, a row with itemZhuangtai 未考 yields true. The row must hold an
            // itemZhuangtai value, since equals is called on it.
            boolean isAbsent = false;
            // 判断是否为考试缺考，如果为考试缺考，则取消，如果不是，则设置为缺考
            if (((HashMap<String, Object>) activity.studentList.get(pos)).get("itemZhuangtai").equals(
                    "缺考")) {
                markTips = "确定取消当前学生缺考吗？";
                isAbsent = false;
            } else {
                markTips = "确定当前学生为缺考吗？";
                isAbsent = true;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, 3);
            dialog.setMessage(markTips);
            dialog.setTitle("提示");
            dialog.setPositiveButton("确定", new ExamStateClickListener(this, isAbsent, pos));
            dialog.setNegativeButton("取消", new NoOpClickListener3(this));
            dialog.create().show();

        }

        return true;
    }
}
