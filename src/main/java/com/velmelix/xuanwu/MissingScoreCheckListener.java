/*
 * Runs when scores are submitted and flags students whose total hits the extreme of the current
 * mode before asking for a signature. With modelValue "0", totals equal to the sheet's MS_Sum are
 * flagged; with any other value, totals of zero are flagged. Absent (缺考) students are skipped in
 * both cases. If anyone is flagged, a dialog lists their names, and only confirming leads on to
 * the signature pad via ScoreRecheckConfirmListener. Otherwise the pad opens directly with
 * ImageCallback.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交前满分/零分检查监听
 * */
class MissingScoreCheckListener implements View.OnClickListener {

    final ScoreForGroupActivity activity;

    final GlobalSetting setting;

    MissingScoreCheckListener(ScoreForGroupActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // 判断当前是否有考生，如果没有考生，直接弹出提示
        if (activity.studentList.size() == 0) {
            Toast.makeText(setting, "当前无匹配的考生",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // 检查是否有学生打满分或者0分，如果有，弹窗提示，如果没有，则弹出手写板，签名确认
        String fullScore = null;
        List<String> unscoredList = new ArrayList<String>();
        for (int index = 0; index < activity.students.size(); index++) {
            MarkSheet.MarkData markData = (MarkSheet.MarkData) activity.students.get(index).get("markSheet");
            fullScore = markData.MS_Sum;
            if (activity.modelValue.equals("0")) {
                // MS_Sum must parse as a number or NumberFormatException is thrown. For example,
                // "100" gives 100.0f, which matches a computed total of 100.0.
                if (Float.parseFloat(markData.MS_Sum) == activity.calcStudentScore(1, index).doubleValue()) {
                    // The absent check runs after the match, so absent students never enter the
                    // list.
                    if (activity.students.get(index).get("itemZhuangtai").toString().equals("缺考"))
                        continue;
                    unscoredList.add(activity.students.get(index).get("itemName").toString());
                }
            } else {
                // 如为0分模式
                if (activity.calcStudentScore(1, index).doubleValue() == 0.0
                        && !activity.students.get(index).get("itemZhuangtai").toString().equals("缺考")) {
                    unscoredList.add(activity.students.get(index).get("itemName").toString());
                }
                // This runs after calcStudentScore for the same student, so it affects later
                // calculations but not the check above. It rewrites every child Item_Score of "-1"
                // to "0.00" on the shared MarkData. Because of the modelValue "1" test, a mode
                // other than "0" or "1" reaches this loop but changes nothing.
                for (int itemIndex = 0; itemIndex < markData.item_list.size(); itemIndex++) {
                    MarkSheet.children_item currentCItem = null;
                    for (int i2 = 0; i2 < markData.item_list.get(itemIndex).children_item_list.size(); i2++) {
                        currentCItem = markData.item_list.get(itemIndex).children_item_list.get(i2);
                        if ((currentCItem.Item_Score.equals("-1")) && (activity.modelValue.equals("1"))) {
                            currentCItem.Item_Score = "0.00";
                        }

                    }
                }
            }
        }

        // 如果有满分或者0分的学生,弹出对话框
        if (unscoredList.size() != 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, 3);

            String markTips = "";
            // With more than one entry in mark_sheet_list, the score is left out of the full-score
            // title. With one entry and fullScore "100", the title reads 以下学生成绩为满分100分.
            if (activity.markSheet.mark_sheet_list.size() > 1) {
                if (activity.modelValue.equals("0")) {
                    markTips = "以下学生成绩为满分";
                } else {
                    markTips = "以下学生成绩为零分";
                }
            } else {
                if (activity.modelValue.equals("0")) {
                    markTips = "以下学生成绩为满分" + fullScore + "分";
                } else {
                    markTips = "以下学生成绩为零分";
                }
            }
            dialog.setTitle(markTips);
            dialog.setMessage(ScoreForGroupActivity.joinWithComma(unscoredList));
            dialog.setPositiveButton("确定", new ScoreRecheckConfirmListener(this));
            dialog.setNegativeButton("不确定，我要调整",
                    new CancelDismissListener(this));
            dialog.create().show();
        } else {
            // The flag is cleared before the pad opens; ScoreRecheckConfirmListener clears it the
            // same way on the other path.
            PublicPara.bflag = false;
            new WritePadDialog(activity, new ImageCallback(this), activity.uiHandler)
                    .show();
        }
    }
}
