/*
 * Click handler for the submit button of the group scoring screen. It first scans every student's
 * mark sheet. In mode "0" it collects students whose total equals MS_Sum. In other modes it
 * collects students with a total of 0, and also walks every child item to count unscored ones
 * (Item_Score "-1") and remember where the first one is. Unscored items then block submission with
 * a warning, and a list of full- or zero-score students asks for confirmation. Otherwise a
 * signature pad dialog opens, with its callback chosen from the login info and the writeDialg
 * preference.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ScoreSubmitClickListener implements View.OnClickListener {
    final ScoreForGroupNewActivity activity;
    final GlobalSetting setting;

    ScoreSubmitClickListener(ScoreForGroupNewActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }
    @Override
    public void onClick(View v) {
        // flag为true后不再移动位置，记录第一个未打分项
        boolean flag = false;
        // parentIndex and currentIndex start at -1 because each loop pass increments them before
        // use, so the first child of the first item gives 0 and 0.
        int parentIndex = -1;
        int currentIndex = -1;
        // childIndex counts unscored child items across all students, not only up to the first
        // one.
        int childIndex = 0;
        // PublicPara.bflag is cleared here and again right before every WritePadDialog is shown.
        PublicPara.bflag = false;

        // scoreData is only checked for emptiness; studentList drives everything after.
        if (activity.scoreData.size() == 0) {
            Toast.makeText(setting, "当前无匹配的考生", Toast.LENGTH_LONG).show();
        } else {
            List<String> fullScoreStudents = new ArrayList<>();
            // Ends up holding the MS_Sum of the last student visited, which is used in the dialog
            // title.
            String sumScore = null;

            // 遍历考生（外层）
            for (int i = 0; i < activity.studentList.size(); i++) {
                MarkSheet.MarkData markData = (MarkSheet.MarkData) activity.studentList.get(i).get("markSheet");
                sumScore = markData.MS_Sum;

                if (activity.modelValue.equals("0")) {
                    // MS_Sum must parse as a float. Equality is exact, so MS_Sum "100" matches
                    // 100.0 but not 99.99. In this mode the item scan below never runs, so flag
                    // stays false.
                    if (Float.parseFloat(markData.MS_Sum) == activity.computeItemScore(1, i).doubleValue()) {//过滤出分数等同于总分的学生
                        fullScoreStudents.add(activity.studentList.get(i).get("itemName").toString());
                    }
                } else {
                    // Any mode other than "0" lists zero totals and then runs the unscored-item
                    // scan.
                    if (activity.computeItemScore(1, i).doubleValue() == 0) {//过滤出分数为0分的学生
                        fullScoreStudents.add(activity.studentList.get(i).get("itemName").toString());
                    }

                    // 遍历大项（中层）
                    for (int j = 0; j < markData.item_list.size(); j++) {
                        // Indexes advance only until the first unscored child is found; after
                        // that, flag freezes them. parentIndex is not reset between students. For
                        // example, if item 0 has 2 children and item 1's first child is unscored,
                        // parentIndex ends at 1 and currentIndex at 0.
                        if (!flag) {
                            parentIndex = parentIndex + 1;
                            currentIndex = -1;
                        }

                        // 遍历小项（内层）
                        for (int k = 0; k < markData.item_list.get(j).children_item_list.size(); k++) {
                            MarkSheet.children_item partItem = markData.item_list.get(j).children_item_list.get(k);

                            if (!flag) {
                                currentIndex = currentIndex + 1;
                            }

                            if (partItem.Item_Score.equals("-1")) {
                                // Here modelValue is not "0", so "1" is the only value that counts
                                // unscored items; other values replace -1 with MSI_Score.
                                if (activity.modelValue.equals("1")) {
                                    // With verification_score "0", which is also the default, the
                                    // item is set to 0.00 but is still counted and flagged.
                                    if (Integer.parseInt(activity.prefs.getString("verification_score", "0")) == 0) {
                                        partItem.Item_Score = "0.00";
                                    }
                                    flag = true;
                                    childIndex = childIndex + 1;
                                } else {
                                    partItem.Item_Score = partItem.MSI_Score;
                                }
                            }
                        }
                    }
                }
            }

            // In numbered mode, the first unscored item blocks submit unless hasDetailMatch is
            // true, and the left list moves to that item.
            if (!activity.noNumberMode) {
                if (!activity.hasDetailMatch && flag) {
                    activity.leftListView.setSelectedChild(parentIndex, currentIndex, true);
                    String message = String.format("还有%d项未打分，请完成打分再提交", childIndex);
                    new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定", new NoOpClickListener4(this))
                            .show();
                    // Returning here skips the full-score check and the signature dialog.
                    return;
                }
            } else if (Integer.parseInt(activity.prefs.getString("verification_score", "0")) == 1 && childIndex != 0) {
                String message = String.format("还有%d项未打分，请完成打分再提交", childIndex);
                new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new IdleClickListener(this))
                        .show();
                return;
            }

            // Any listed student requires confirmation: WriteDialogClickListener handles confirm,
            // and DismissClickListener3 handles the adjust button.
            if (fullScoreStudents.size() != 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                // The title includes the total score only for a single mark sheet in mode "0";
                // with more than one sheet the total is left out.
                dialogBuilder.setTitle(
                        activity.markSheet.mark_sheet_list.size() > 1
                                ? (activity.modelValue.equals("0") ? "以下学生成绩为满分" : "以下学生成绩为零分")
                                : (activity.modelValue.equals("0") ? ("以下学生成绩为满分" + sumScore + "分") : "以下学生成绩为零分")
                );
                dialogBuilder.setMessage(ScoreForGroupNewActivity.joinStrings(fullScoreStudents));
                dialogBuilder.setPositiveButton("确定", new WriteDialogClickListener(this));
                dialogBuilder.setNegativeButton("不确定，我要调整", new DismissClickListener3(this));
                dialogBuilder.create().show();
            } else {
                // When login info and E_Type are present, the pad opens with
                // PlainImageCallbackOuter and the preference is not consulted.
                if (setting.getLoginInfo() != null && setting.getLoginInfo().E_Type != null) {
                    PublicPara.bflag = false;
                    WritePadDialog signDialog1 = new WritePadDialog(activity, new PlainImageCallbackOuter(this), activity.mainHandler);
                    signDialog1.show();
                } else {
                    // writeDialg "0", which is also the default, opens an empty pad with
                    // PrefSaveImageCallbackOuter.
                    String configValue = activity.prefs.getString("writeDialg", "0");
                    if (configValue.equals("0")) {
                        PublicPara.bflag = false;
                        WritePadDialog signDialog2 = new WritePadDialog(activity, new PrefSaveImageCallbackOuter(this), activity.mainHandler);
                        signDialog2.show();
                    } else {
                        String SignStatus = activity.prefs.getString("writeDialg", "0");
                        if (SignStatus.equals("0")) {
                            PublicPara.bflag = false;
                            WritePadDialog sivchianDialog3 = new WritePadDialog(activity, new PrefSaveImageCallbackOuterTwo(this), activity.mainHandler);
                            sivchianDialog3.show();
                        } else {
                            // A saved value is split on commas after spaces are removed, and the
                            // second element becomes signPath, so "a, b.png" gives "b.png". The
                            // pad is then preloaded with that image. A value without a comma makes
                            // get(1) throw.
                            List<String> sigcList = Arrays.asList(SignStatus.replace(" ", "").split(","));
                            activity.signPath = sigcList.get(1);
                            PublicPara.bflag = false;
                            WritePadDialog sivzhuchianDialog4 = new WritePadDialog(activity, new PrefSaveImageCallbackOuterThree(this), activity.mainHandler, DeviceUtils.loadImage(activity.signPath));
                            sivzhuchianDialog4.show();
                        }
                    }
                }
            }
        }
    }
}
