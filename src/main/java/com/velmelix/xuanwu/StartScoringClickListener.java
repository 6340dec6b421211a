/*
 * Starts a scoring session from MainActivity and picks the screen from two things: whether the
 * login is a group login, and the sort order in GlobalSetting. Non-group logins go to
 * ScoreActivity, to OsceNowScoresActivity with a mark sheet filtered for one not-yet-examined
 * entry, or to MarkSheetDialog2. Group logins go to ScoreForGroupActivity with a generated
 * candidate list, or to the same dialog. Each launched screen gets userID "-1" and a bundle
 * holding the exam and scoring times in milliseconds. Some branches write the exam code or a
 * filtered mark sheet into GlobalSetting before starting, so the next screen reads them from
 * there.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StartScoringClickListener implements View.OnClickListener {

    final MainActivity activity;
    final GlobalSetting setting;

    StartScoringClickListener(MainActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // A null IsGroup is handled the same way as a non-group login.
        if (setting.getLoginInfo().IsGroup == null || !setting.getLoginInfo().IsGroup.equals("1")) {
            if (setting.getSortOrder().equals("1")) {
                // Mode -1 makes the helper skip setting the exam code and Qu_Code.
                startActivity(ScoreActivity.class, -1);
            } else if (setting.getSortOrder().equals("2")) {
                // This branch shows a toast instead of proceeding when mode 0 has no entries.
                if (activity.getStudentList(0).size() == 0)
                    DeviceUtils.showToast("当前暂无未评考生，无法模拟评分！", activity);
                else {
                    // On page 1 the helper runs with mode 0, which takes the exam code and Qu_Code
                    // from the first mode-0 entry.
                    if (setting.getCurrentPage() == 1) {
                        startActivity(ScoreActivity.class, 0);
                    } else {
                        Intent intent = new Intent(activity, OsceNowScoresActivity.class);
                        MarkSheet ms = new MarkSheet();
                        ms.mark_sheet_list = new ArrayList<>();
                        if (activity.getStudentList(0) != null) {
                            if (activity.getStudentList(0).get(0).size() != 0) {
                                for (int i = 0; i < activity.getStudentList(0).size(); i++) {
                                    // Entries are scanned in list order, and only the first whose
                                    // itemZhuangtai is 未考 is used; the break after startActivity
                                    // stops the loop.
                                    if (activity.getStudentList(0).get(i).get("itemZhuangtai").equals("未考")) {
                                        String sheetIDs = activity.getStudentList(0).get(i).get("MS_ID").toString();
                                        // MS_ID holds comma-separated sheet IDs. For example,
                                        // "12,15" gives ["12","15"], and each ID picks the first
                                        // matching sheet from activity.markSheet. The result keeps
                                        // the order of the IDs, drops IDs with no match, and adds
                                        // a repeated ID twice.
                                        String[] sheetIDArray = sheetIDs.split(",");
                                        String djcls = activity.getStudentList(0).get(i).get("Qu_Code").toString();
                                        intent.putExtra("Qu_Code", djcls);
                                        for (int li = 0; li < sheetIDArray.length; li++) {
                                            for (int lii = 0; lii < activity.markSheet.mark_sheet_list.size(); lii++) {
                                                if (sheetIDArray[li].equals(activity.markSheet.mark_sheet_list.get(lii).MS_ID)) {
                                                    ms.mark_sheet_list.add(activity.markSheet.mark_sheet_list.get(lii));
                                                    break;
                                                }
                                            }
                                        }
                                        // The filtered sheet travels through GlobalSetting rather
                                        // than the intent.
                                        setting.setMarkSheet(ms);
                                        intent.putExtra("userName", "张三");
                                        intent.putExtra("userNumber", "zhangsan");
                                        intent.putExtra("userID", "-1");
                                        Bundle bundle = new Bundle();
                                        // The login times are minute strings. For example, "1.5"
                                        // becomes 1.5 * 60 * 1000 = 90000 ms. Text that is not a
                                        // number makes Float.valueOf throw NumberFormatException.
                                        bundle.putLong("examElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                        bundle.putLong("scoreElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                        intent.putExtra("bundle", bundle);
                                        activity.startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // When the current page number equals the count of primary questions, the sheet is
                // built and launched exactly as in the sort-order-"2" branch above. Any other page
                // opens the dialog further down.
                if (Integer.valueOf(setting.getCurrentPage()) == setting.getPrimaryQuestions().size()) {
                    Intent intent = new Intent(activity, OsceNowScoresActivity.class);
                    MarkSheet ms = new MarkSheet();
                    ms.mark_sheet_list = new ArrayList<>();
                    if (activity.getStudentList(0) != null) {
                        if (activity.getStudentList(0).get(0).size() != 0) {
                            for (int i = 0; i < activity.getStudentList(0).size(); i++) {
                                if (activity.getStudentList(0).get(i).get("itemZhuangtai").equals("未考")) {
                                    String sheetIDs = activity.getStudentList(0).get(i).get("MS_ID").toString();
                                    String[] sheetIDArray = sheetIDs.split(",");
                                    String djcls = activity.getStudentList(0).get(i).get("Qu_Code").toString();
                                    intent.putExtra("Qu_Code", djcls);
                                    for (int li = 0; li < sheetIDArray.length; li++) {
                                        for (int lii = 0; lii < activity.markSheet.mark_sheet_list.size(); lii++) {
                                            if (sheetIDArray[li].equals(activity.markSheet.mark_sheet_list.get(lii).MS_ID)) {
                                                ms.mark_sheet_list.add(activity.markSheet.mark_sheet_list.get(lii));
                                                break;
                                            }
                                        }
                                    }
                                    setting.setMarkSheet(ms);
                                    intent.putExtra("userName", "张三");
                                    intent.putExtra("userNumber", "zhangsan");
                                    intent.putExtra("userID", "-1");
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("examElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                    bundle.putLong("scoreElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    intent.putExtra("bundle", bundle);
                                    activity.startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // The dialog gets the primary questions, an empty map and -1, and the next
                    // step is left to the dialog.
                    HashMap<String, String> data = new HashMap<String, String>();
                    MarkSheetDialog2 dialog = new MarkSheetDialog2(activity, activity,
                            setting.getPrimaryQuestions(), data, activity, -1);
                    dialog.show();
                }
            }
        } else {
            if (setting.getSortOrder().equals("1")) {
                // An empty or null group list ends here with a toast, before groupList.get(0) is
                // reached.
                if (activity.groupList == null || activity.groupList.size() == 0) {
                    DeviceUtils.showToast("当前暂无未评考生，无法模拟评分！", activity);
                    return;
                }
                Intent intent = new Intent(activity, ScoreForGroupActivity.class);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                // One generated candidate is built per entry of the first group. For example, a
                // group of 3 gives U_IDs -1, -2 and -3 with names suffixed 1 to 3, and all share
                // the first entry's MS_ID.
                for (int i = 0; i < activity.groupList.get(0).size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("itemName", "张三" + (i + 1));
                    map.put("itemXuehao", "zhangsan" + (i + 1));
                    map.put("MS_ID", activity.groupList.get(0).get(0).get("MS_ID"));
                    map.put("U_ID", -(i + 1));
                    map.put("itemZhuangtai", "未考");
                    list.add(map);
                }
                // The exam code comes from the first entry of the first group and is stored before
                // the screen starts.
                setting.setExamCode(activity.groupList.get(0).get(0).get("MS_ID").toString());
                // The list is sent as a Serializable extra; its maps hold only String and Integer
                // values.
                intent.putExtra("data", (Serializable) list);
                Bundle bundle = new Bundle();
                bundle.putLong("examElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                bundle.putLong("scoreElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                intent.putExtra("bundle", bundle);
                intent.putExtra("userID", "-1");
                activity.startActivity(intent);
            } else if (setting.getSortOrder().equals("3")) {
                HashMap<String, String> data = new HashMap<String, String>();
                MarkSheetDialog2 dialog = new MarkSheetDialog2(activity, activity, setting.getPrimaryQuestions(), data, activity, -1);
                dialog.show();
            } else {
                // Any other sort order builds the same generated list as sort order "1". It also
                // sends the first entry's Qu_Code, which that branch does not.
                if (activity.groupList == null || activity.groupList.size() == 0) {
                    DeviceUtils.showToast("当前暂无未评考生，无法模拟评分！", activity);
                } else {
                    Intent intent = new Intent(activity, ScoreForGroupActivity.class);
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < activity.groupList.get(0).size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("itemName", "张三" + (i + 1));
                        map.put("itemXuehao", "zhangsan" + (i + 1));
                        map.put("MS_ID", activity.groupList.get(0).get(0).get("MS_ID"));
                        map.put("U_ID", -(i + 1));
                        map.put("itemZhuangtai", "未考");
                        list.add(map);
                    }
                    setting.setExamCode(activity.groupList.get(0).get(0).get("MS_ID").toString());
                    intent.putExtra("data", (Serializable) list);
                    Bundle bundle = new Bundle();
                    bundle.putLong("examElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                    bundle.putLong("scoreElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                    intent.putExtra("Qu_Code", activity.groupList.get(0).get(0).get("Qu_Code").toString());
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("userID", "-1");
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Shared launcher that adds userName, userNumber, userID and the time bundle. Only mode 0 also
     * stores the exam code and passes Qu_Code, both taken from the first mode-0 entry.
     */
    private void startActivity(Class cls, int mode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("userName", "张三");
        intent.putExtra("userNumber", "zhangsan");
        intent.putExtra("userID", "-1");
        Bundle bundle = new Bundle();
        bundle.putLong("examElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
        bundle.putLong("scoreElapseTime", (long) (Float.valueOf(setting.getLoginInfo().Score_Time_Num) * 60 * 1000));
        if (mode == 0) {
            if (activity.getStudentList(0) != null) {
                // When the first entry map is empty, the exam code and Qu_Code are left unset and
                // the screen starts without them.
                if (activity.getStudentList(0).get(0).size() != 0) {
                    setting.setExamCode(activity.getStudentList(0).get(0).get("MS_ID").toString());
                    intent.putExtra("Qu_Code", activity.getStudentList(0).get(0).get("Qu_Code").toString());
                }
            }
        }
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
