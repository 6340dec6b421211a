/*
 * Handles the submit button. It scans the mark data for unscored items and blocks submission with
 * a count warning if any remain. Otherwise it publishes the mark sheet to GlobalSetting and opens
 * ScoreViewActivity with the total score, the remark and the question id. In model "1" an unscored
 * item counts as missing. In any other model it is set to its MSI_Score in place before the score
 * is calculated.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;

import java.util.ArrayList;

class SubmitClickListener3 implements View.OnClickListener {
    final ScoreActivity activity;
    final LoginInfoType loginInfo;

    SubmitClickListener3(ScoreActivity activity, LoginInfoType loginInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onClick(View v) {
        // Both indexes start at -1 and advance only while no unscored item has been found. After
        // the scan they point at the first unscored child: the third child of the second group
        // gives group 1, child 2.
        int selectedGroupIndex = -1;
        int selectedChildIndex = -1;
        int count = 0;
        boolean flag = false;
        Log.d("OK ", String.valueOf(loginInfo));

        // Without mark data the scan is skipped, flag stays false and the submit goes straight
        // through.
        if (activity.markData == null){

        }
        else {

            for (int i = 0; i < activity.markData.item_list.size(); i++) {
                if (flag == false) {
                    selectedGroupIndex++;
                    selectedChildIndex = -1;
                }
                for (int j = 0; j < activity.markData.item_list.get(i).children_item_list
                        .size(); j++) {

                    MarkSheet.children_item item_childte = activity.markData.item_list
                            .get(i).children_item_list.get(j);

                    if (flag == false) {
                        selectedChildIndex++;
                    }

                    // With the constant on the left, a null Item_Score fails the test and throws
                    // nothing. The count covers every unscored item, not only the first.
                    if ("-1".equals(item_childte.Item_Score)) {
                        if (activity.modelValue.equals("1")) {

                            flag = true;
                            count++;

                        } else {

                            item_childte.Item_Score = item_childte.MSI_Score;
                        }
                    }
                }
            }
        }
        // Outside hide-score mode an unscored item blocks only when hasInvalidScore is false. In
        // hide-score mode any unscored item blocks. Both warnings select the first unscored child
        // and report the count, for example "还有3项未打分，请完成打分再提交" for three items.
        if (activity.hideScoreMode == false) {
            if (activity.hasInvalidScore || flag == false) {

            } else {
                activity.scoreListView.setSelectedChild(selectedGroupIndex, selectedChildIndex,
                        true);
                String warning = String.format("还有%d项未打分，请完成打分再提交", count);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        activity, AlertDialog.THEME_HOLO_LIGHT);
                builder1.setTitle("提示").setMessage(warning)
                        .setPositiveButton("确定", new ScoreWarningListener(this))
                        .show();
                // Returning here leaves the activity open, and nothing is published or started.
                return;
            }
        } else {
            if (flag == true) {
                activity.scoreListView.setSelectedChild(selectedGroupIndex, selectedChildIndex, true);
                String warning = String.format("还有%d项未打分，请完成打分再提交", count);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        activity, AlertDialog.THEME_HOLO_LIGHT);
                builder1.setTitle("提示").setMessage(warning)
                        .setPositiveButton("确定", new ScoreWarningAltListener(this)).show();
                return;
            }
        }
        GlobalSetting myApp = (GlobalSetting) activity
                .getApplication();
        // The shared mark sheet is replaced before the result screen reads it. A sheet handed in the
        // intent (OsceNow) is wrapped as a one-item list, since the preview reads only the shared one.
        MarkSheet sheet = activity.markSheet;
        if (sheet == null) {
            sheet = new MarkSheet();
            sheet.mark_sheet_list = new ArrayList<MarkSheet.MarkData>();
            sheet.mark_sheet_list.add(activity.markData);
        }
        myApp.setMarkSheet(sheet);

        Intent intent = new Intent(activity, ScoreViewActivity.class);
        Bundle bundle = new Bundle();
        // calculateScore(1) runs here, after any unscored item in a model other than "1" has been
        // set to its MSI_Score.
        bundle.putDouble("ActualScore", activity.calculateScore(1));
        bundle.putString("Remark", activity.remarkText);
        bundle.putString("Qu_ID", activity.getIntent().getStringExtra("Qu_ID"));
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

}
