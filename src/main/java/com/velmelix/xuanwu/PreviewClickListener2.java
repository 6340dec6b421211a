/*
 * Handles the preview button of ScoreForGroupNewActivity. It walks the current group's mark sheet
 * for children items still scored -1, counting them when modelValue is 1 and otherwise filling
 * them with their MSI_Score. If none are left, or outside no-number mode when hasDetailMatch is
 * set, it stores the mark sheet in GlobalSetting and opens ScoreViewActivity with the computed
 * score. Otherwise it selects the first unscored entry in the left list and shows a dialog giving
 * how many remain.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheet;

class PreviewClickListener2 implements View.OnClickListener{
    final ScoreForGroupNewActivity activity;
    final LoginInfoType loginInfo;

        PreviewClickListener2(ScoreForGroupNewActivity activity,LoginInfoType loginInfo)
        { this.activity=activity; this.loginInfo=loginInfo; }

        public void onClick(View view) {
            Log.d("OK ", String.valueOf(loginInfo));
            int i = 0;
            boolean tons = false;
            // tp and tc end up as the item and child positions of the first unscored entry, and
            // tons records that one was found.
            int tc = -1, tp = -1;
            if (activity.markSheet != null) {
                // The size check reads the application's mark sheet, while the loops walk
                // activity.markSheet at groupIndex.
                if (((GlobalSetting) activity.getApplication()).getMarkSheet().mark_sheet_list.size() > 0) {
                    for (int tp1 = 0; tp1 < activity.markSheet.mark_sheet_list.get(activity.groupIndex).item_list.size(); tp1++)
                    {
                        // Until an unscored entry is found, each item moves tp forward and resets
                        // tc, and each child moves tc forward. Example: items with 2 and 3
                        // children whose first -1 is item 1, child 1 leave tp=1 and tc=1.
                        if(tons==false){tp++;tc=-1;}
                        for (int tc1 = 0; tc1 < activity.markSheet.mark_sheet_list.get(activity.groupIndex).item_list.get(tp1).children_item_list.size(); tc1++) {
                            MarkSheet.children_item tcid = (MarkSheet.children_item) activity.markSheet.mark_sheet_list.get(activity.groupIndex).item_list.get(tp1).children_item_list.get(tc1);
                            if(tons==false){tc++;}
                            if ("-1".equals(tcid.Item_Score)) {//Handle Unfinished
                                // With modelValue 1, unscored entries are counted and block the
                                // preview; in any other mode they take their MSI_Score and do not
                                // count.
                                if (activity.modelValue.equals("1")) { i++; tons = true; }
                                else tcid.Item_Score = tcid.MSI_Score;
                            } } } }
            }

            if (activity.noNumberMode == false) {
                // hasDetailMatch lets the preview open even while entries are unscored.
                if (activity.hasDetailMatch || tons == false) {
                    ((GlobalSetting) activity.getApplication()).setMarkSheet(activity.markSheet);;
                    Intent intent = new Intent(activity, ScoreViewActivity.class);
                    Bundle bundleData = new Bundle();
                    // The ActualScore comes from computeScore(1), after the default scores filled
                    // in above.
                    bundleData.putFloat("ActualScore", activity.computeScore(1));
                    intent.putExtra("bundle", bundleData);
                    activity.startActivity(intent);
                }
                else {
                    // Moves the list selection to the first unscored entry found above.
                    activity.leftListView.setSelectedChild(tp, tc, true);
                    // With i = 3 the message reports that 3 items are still unscored.
                    String msgstr = String.format("还有%d项未打分，请完成打分再预览", i);
                    new AlertDialog.Builder(activity).setTitle("提示")
                            .setMessage(msgstr)
                            .setPositiveButton("确定", new UnscoredWarnListener(this)).show();
                }
            } else {
                // In no-number mode hasDetailMatch is ignored, and only a sheet with no unscored
                // entries opens the preview.
                if (tons == false) {
                    ((GlobalSetting) activity.getApplication()).setMarkSheet(activity.markSheet);
                    Intent intent = new Intent(activity, ScoreViewActivity.class);
                    Bundle bundleData = new Bundle();
                    bundleData.putFloat("ActualScore", activity.computeScore(1));
                    intent.putExtra("bundle", bundleData);
                    activity.startActivity(intent);

                } else {
                    activity.leftListView.setSelectedChild(tp, tc, true);
                    String msgstr = String.format("还有%d项未打分，请完成打分再预览", i);
                    new AlertDialog.Builder(activity).setTitle("提示")
                            .setMessage(msgstr)
                            .setPositiveButton("确定", new UnscoredWarnGroupListener(this)).show();
                }
            }
        }
}
