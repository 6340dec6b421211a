/*
 * Handles the example-scoring button on ResponseActivity. After dropping double clicks and waiting
 * until a mark sheet exists, it uses the sort order, AllocateCount and current page from
 * globalSetting to pick a target: single-examinee ScoreActivity, group ScoreForGroupNewActivity,
 * OsceNowScoresActivity, or a MarkSheetDialog2 picker. Group launches get generated examinee maps
 * with negative U_IDs and status 未考. When sheets are drawn, randomSample chooses MS_IDs from the
 * primary questions. The matching Qu_ID, Qu_Code and MS_ID go into the first backupList entry,
 * which is then copied to the first unexamined entry. Every launch passes exam and scoring times,
 * converted from minutes to milliseconds, in a "bundle" extra.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ResponseClickListener implements View.OnClickListener {
    /**
     * The owning screen holds all the state read and written here (globalSetting, allocateList,
     * backupList, markSheet, quIds, qaCodes, markSheetIds, pendingScore); this listener keeps none
     * of its own.
     */
    final ResponseActivity activity;

    ResponseClickListener(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick returns true the click is dropped entirely, with no toast and no
        // launch.
        if (!activity.isDoubleClick()) {
            // Every launch path below forwards or filters the mark sheet, so while it is null the
            // user only gets the downloading toast at the end.
            if (activity.globalSetting.getMarkSheet() != null) {
                /**
                 * 一站式模拟评分
                 */
                if (activity.globalSetting.getSortOrder().equals("1")) {
                    /**
                     * 逐项跳转
                     */
                    if (activity.globalSetting.getLoginInfo().AllocateCount.equals("1")) {
                        // A single examinee with fixed name, number and user ID "-1"; this path
                        // sets no Qu_ID or Qu_Code extras.
                        Intent intent = new Intent(activity, ScoreActivity.class);
                        intent.putExtra("userName", "张三");
                        intent.putExtra("userNumber", "zhangsan");
                        intent.putExtra("userID", "-1");

                        Bundle bundle = new Bundle();
                        // Exam_Time_Num holds minutes as a decimal string, e.g. "1.5" gives 1.5 ×
                        // 60 × 1000 = 90000 ms; a non-numeric value makes Float.valueOf throw
                        // NumberFormatException, and nothing here catches it.
                        bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                        // Score_Time_Num is converted the same way, and the long cast truncates
                        // any fractional millisecond toward zero.
                        bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                        intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                        intent.putExtra("bundle", bundle);
                        activity.startActivity(intent);
                    } else {
                        /**
                         * 逐组跳转
                         */
                        if (activity.allocateList == null || activity.allocateList.size() == 0) {
                            DeviceUtils.showToast("\u5F53\u524D\u6682\u65E0\u672A\u8BC4\u8003\u751F\uFF0C\u65E0\u6CD5\u6A21\u62DF\u8BC4\u5206\uff01", activity);//当前暂无未评考生，无法模拟评分！
                        } else {
                            Intent intent = new Intent(activity, ScoreForGroupNewActivity.class);
                            intent.putExtra("position", 0);
                            List<HashMap<String, Object>> last_students = new ArrayList<>();
                            List<Object> list = new ArrayList<>();
                            // One generated examinee per allocation: with three allocations the
                            // names and numbers end in 1, 2, 3 and the U_IDs are -1, -2, -3, so
                            // each entry is distinct.
                            for (int i = 0; i < activity.allocateList.size(); i++) {
                                HashMap<String, Object> haspMap = new HashMap<String, Object>();
                                haspMap.put("itemName", "张三" + (i + 1));//考生姓名
                                haspMap.put("itemXuehao", "zhangsan" + (i + 1));//考生学号
                                // Every generated entry takes MS_ID from allocateList's first
                                // element, so all of them share that one sheet set.
                                haspMap.put("MS_ID", activity.allocateList.get(0).get("MS_ID"));//评分表ID集合
                                haspMap.put("U_ID", -(i + 1));//考生用户ID
                                haspMap.put("itemZhuangtai", "未考");//考生状态
                                list.add(haspMap);
                            }
                            intent.putExtra("userID", "-1");//考生系统编号
                            // Casting to Serializable selects the Serializable putExtra overload;
                            // ArrayList and the HashMaps inside both implement it.
                            intent.putExtra("data", (Serializable) list);//考生列表数据

                            Bundle bundle = new Bundle();
                            bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                            bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                            intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                            intent.putExtra("bundle", bundle);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    /**
                     * 考官对考题
                     */
                    if (activity.globalSetting.getSortOrder().equals("2")) {
                        // This branch draws sheets and writes them into backupList entries, so it
                        // needs at least one entry there.
                        if (activity.backupList == null || activity.backupList.size() == 0) {
                            DeviceUtils.showToast("\u5F53\u524D\u6682\u65E0\u8003\u751F\uFF0C\u65E0\u6CD5\u6A21\u62DF\u8BC4\u5206\uff01", activity);//当前暂无考生，无法模拟评分！
                        } else {
                            // getCurrentPage() works as the number of sheets per examinee (the
                            // fill count further down subtracts the must count from it); with 1, a
                            // single sheet is drawn.
                            if (activity.globalSetting.getCurrentPage() == 1) {
                                if (activity.globalSetting.getLoginInfo().AllocateCount.equals("1")) {
                                    List<String> allList = new ArrayList<>();//评分表ID集合
                                    List<Integer> perList = new ArrayList<>();//评分表必考索引集合
                                    List<String> last_list = new ArrayList<>();//考生最终筛选出的评分表
                                    // perList records positions in getPrimaryQuestions() whose
                                    // Is_Must is "1"; since allList is filled in the same loop,
                                    // those positions also index allList.
                                    for (int i = 0; i < activity.globalSetting.getPrimaryQuestions().size(); i++) {
                                        if (activity.globalSetting.getPrimaryQuestions().get(i).Is_Must.equals("1")) {//为必考
                                            perList.add(i);
                                        }
                                        allList.add(activity.globalSetting.getPrimaryQuestions().get(i).MS_ID);//全部评考表
                                    }
                                    // randomSample is asked for one ID, and last_list.get(0) below
                                    // needs at least one back, or IndexOutOfBoundsException is
                                    // thrown.
                                    last_list.addAll(activity.randomSample(allList, perList, 1));
                                    // The drawn sheet goes into backupList's first entry, which
                                    // then acts as the source copied to the first unexamined
                                    // entry.
                                    activity.backupList.get(0).put("MS_ID", last_list.get(0));
                                    // Finds the question owning that MS_ID and copies its Qu_ID
                                    // and Qu_Code; if none matches, entry 0 keeps whatever Qu_ID
                                    // and Qu_Code it already had.
                                    for (int m = 0; m < activity.globalSetting.getPrimaryQuestions().size(); m++) {
                                        if (activity.globalSetting.getPrimaryQuestions().get(m).MS_ID.equals(activity.backupList.get(0).get("MS_ID"))) {
                                            activity.backupList.get(0).put("Qu_ID", activity.globalSetting.getPrimaryQuestions().get(m).Qu_ID);
                                            activity.backupList.get(0).put("Qu_Code", activity.globalSetting.getPrimaryQuestions().get(m).Qu_Code);
                                            break;
                                        }
                                    }
                                    // Walks backupList in order and stops at the first entry whose
                                    // status is 未考; entry 0 itself qualifies when it is
                                    // unexamined.
                                    for (int i = 0; i < activity.backupList.size(); i++) {
                                        if (activity.backupList.get(i).get("itemZhuangtai").equals("未考")) {
                                            activity.backupList.get(i).put("MS_ID", activity.backupList.get(0).get("MS_ID"));
                                            activity.backupList.get(i).put("Qu_ID", activity.backupList.get(0).get("Qu_ID"));
                                            activity.backupList.get(i).put("Qu_Code", activity.backupList.get(0).get("Qu_Code"));
                                            Intent intent = new Intent(activity, ScoreActivity.class);
                                            intent.putExtra("Qu_ID", activity.backupList.get(i).get("Qu_ID").toString());
                                            intent.putExtra("Qu_Code", activity.backupList.get(i).get("Qu_Code").toString());
                                            intent.putExtra("userName", "张三");
                                            intent.putExtra("userNumber", "zhangsan");
                                            intent.putExtra("userID", "-1");

                                            Bundle bundle = new Bundle();
                                            bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                            bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                            intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                                            intent.putExtra("bundle", bundle);
                                            // The exam code in globalSetting is set to the MS_ID
                                            // just copied in, before startActivity runs.
                                            activity.globalSetting.setExamCode(activity.backupList.get(i).get("MS_ID").toString());
                                            activity.startActivity(intent);
                                            // The break limits each click to one launch even when
                                            // several entries are unexamined.
                                            break;
                                        } else {
                                            // The toast appears only when the last entry is
                                            // reached without finding 未考; with entries [已考, 已考] it
                                            // fires at i = 1.
                                            if (i == activity.backupList.size() - 1) {
                                                DeviceUtils.showToast("\u5F53\u524D\u6682\u65E0\u8003\u751F\uFF0C\u65E0\u6CD5\u6A21\u62DF\u8BC4\u5206\uff01", activity);//当前暂无考生，无法模拟评分！
                                            }
                                        }
                                    }
                                } else {
                                    /**
                                     * 逐组跳转
                                     */
                                    Intent intent = new Intent(activity, ScoreForGroupNewActivity.class);
                                    // Group launch for a one-sheet page: one sheet is drawn and
                                    // shared by every generated examinee.
                                    intent.putExtra("position", 0);
                                    List<HashMap<String, Object>> last_students = new ArrayList<>();
                                    List<Object> list = new ArrayList<>();
                                    List<String> allList = new ArrayList<>();//评分表ID集合
                                    List<Integer> perList = new ArrayList<>();//评分表必考索引集合
                                    List<String> last_list = new ArrayList<>();//考生最终获得的评分表
                                    // Same must/all scan as the single-examinee case, again asking
                                    // randomSample for one sheet.
                                    for (int j = 0; j < activity.globalSetting.getPrimaryQuestions().size(); j++) {
                                        if (activity.globalSetting.getPrimaryQuestions().get(j).Is_Must.equals("1")) {//为必考
                                            perList.add(j);
                                        }
                                        allList.add(activity.globalSetting.getPrimaryQuestions().get(j).MS_ID);//全部评考表
                                    }
                                    last_list.addAll(activity.randomSample(allList, perList, 1));
                                    String Qu_ID = "";//题ID
                                    String Qu_Code = "";//题号
                                    String MS_ID = "";//评分表ID
                                    // Matches are joined in primary-question order, not sample
                                    // order: for questions with MS_IDs A, B, C and last_list [C,
                                    // A], MS_ID becomes "A,C" and Qu_ID and Qu_Code follow the
                                    // same order, so the three strings stay index-aligned.
                                    for (int k = 0; k < activity.globalSetting.getPrimaryQuestions().size(); k++) {
                                        for (int n = 0; n < last_list.size(); n++) {
                                            if (activity.globalSetting.getPrimaryQuestions().get(k).MS_ID.equals(last_list.get(n))) {
                                                // An empty accumulator means nothing has matched
                                                // yet, so the first value goes in without a leading
                                                // comma.
                                                if (Qu_ID.equals("")) {
                                                    Qu_ID = activity.globalSetting.getPrimaryQuestions().get(k).Qu_ID;
                                                } else {
                                                    Qu_ID += "," + activity.globalSetting.getPrimaryQuestions().get(k).Qu_ID;
                                                }
                                                if (Qu_Code.equals("")) {
                                                    Qu_Code = activity.globalSetting.getPrimaryQuestions().get(k).Qu_Code;
                                                } else {
                                                    Qu_Code += "," + activity.globalSetting.getPrimaryQuestions().get(k).Qu_Code;
                                                }
                                                if (MS_ID.equals("")) {
                                                    MS_ID = activity.globalSetting.getPrimaryQuestions().get(k).MS_ID;
                                                } else {
                                                    MS_ID += "," + activity.globalSetting.getPrimaryQuestions().get(k).MS_ID;
                                                }
                                            }
                                        }
                                        // The joined strings are stored once, after the last
                                        // question; with no primary questions the loop never runs
                                        // and entry 0 keeps its old values.
                                        if (k == activity.globalSetting.getPrimaryQuestions().size() - 1) {
                                            activity.backupList.get(0).put("Qu_ID", Qu_ID);
                                            activity.backupList.get(0).put("Qu_Code", Qu_Code);
                                            activity.backupList.get(0).put("MS_ID", MS_ID);
                                        }
                                    }
                                    // AllocateCount, parsed as an int, sets the group size: "3"
                                    // gives U_IDs -1 to -3, all sharing entry 0's joined MS_ID.
                                    // With "0" no entries are built and the Qu_ID and Qu_Code
                                    // extras are never set.
                                    for (int j = 0; j < Integer.valueOf(activity.globalSetting.getLoginInfo().AllocateCount); j++) {
                                        if (j == 0) {//MS_ID、Qu_ID、Qu_Code相同,则不用传递
                                            // Qu_ID and Qu_Code go onto the intent once, as the
                                            // joined strings shared by the whole group.
                                            intent.putExtra("Qu_ID", activity.backupList.get(0).get("Qu_ID").toString());
                                            intent.putExtra("Qu_Code", activity.backupList.get(0).get("Qu_Code").toString());
                                        }
                                        HashMap<String, Object> haspMap = new HashMap<String, Object>();
                                        haspMap.put("itemName", "张三" + (j + 1));//考生姓名
                                        haspMap.put("itemXuehao", "zhangsan" + (j + 1));//考生学号
                                        // Each entry's MS_ID is the full comma-joined string, not
                                        // a single ID.
                                        haspMap.put("MS_ID", activity.backupList.get(0).get("MS_ID"));//ID
                                        haspMap.put("U_ID", -(j + 1));//考生用户ID
                                        haspMap.put("itemZhuangtai", "未考");//考生状态
                                        list.add(haspMap);
                                    }
                                    intent.putExtra("userID", "-1");//考生系统编号
                                    intent.putExtra("data", (Serializable) list);//考生列表数据

                                    Bundle bundle = new Bundle();
                                    bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                    bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                                    intent.putExtra("bundle", bundle);
                                    activity.startActivity(intent);
                                }
                            } else {
                                // For pages other than 1, must sheets are taken outright and the
                                // rest is filled at random toward getCurrentPage() sheets per
                                // examinee.
                                List<String> last_list = new ArrayList<>();//考生最终获得的评分表
                                List<String> allList = new ArrayList<>();//评分表ID集合
                                List<Integer> perList = new ArrayList<>();//评分表必考索引集合

                                for (int j = 0; j < activity.globalSetting.getPrimaryQuestions().size(); j++) {
                                    if (activity.globalSetting.getPrimaryQuestions().get(j).Is_Must.equals("1")) {//为必考
                                        // Must sheets go straight into last_list, and their
                                        // positions go into perList, which is passed to
                                        // randomSample along with allList.
                                        last_list.add(activity.globalSetting.getPrimaryQuestions().get(j).MS_ID);
                                        // Logs the fixed text "tempList" once per must sheet; no
                                        // IDs are logged.
                                        Log.i("ResponseActivity", "tempList");
                                        perList.add(j);
                                    }
                                    allList.add(activity.globalSetting.getPrimaryQuestions().get(j).MS_ID);//全部评考表
                                }
                                // Example: a current page of 3 with two Is_Must sheets asks
                                // randomSample for 3 − 2 = 1 more ID.
                                int mustCount = perList.size();
                                // 必考评分表之外，随机补足剩余数量
                                last_list.addAll(activity.randomSample(allList, perList, Integer.valueOf(activity.globalSetting.getCurrentPage()) - mustCount));
                                String Qu_ID = "";//题ID
                                String Qu_Code = "";//题号
                                String MS_ID = "";//评分表ID
                                // Joined again in question order, so must and random sheets
                                // interleave by their position in getPrimaryQuestions().
                                for (int k = 0; k < activity.globalSetting.getPrimaryQuestions().size(); k++) {
                                    for (int m = 0; m < last_list.size(); m++) {
                                        if (activity.globalSetting.getPrimaryQuestions().get(k).MS_ID.equals(last_list.get(m))) {
                                            if (Qu_ID.equals("")) {
                                                Qu_ID = activity.globalSetting.getPrimaryQuestions().get(k).Qu_ID;
                                            } else {
                                                Qu_ID += "," + activity.globalSetting.getPrimaryQuestions().get(k).Qu_ID;
                                            }
                                            if (Qu_Code.equals("")) {
                                                Qu_Code = activity.globalSetting.getPrimaryQuestions().get(k).Qu_Code;
                                            } else {
                                                Qu_Code += "," + activity.globalSetting.getPrimaryQuestions().get(k).Qu_Code;
                                            }
                                            if (MS_ID.equals("")) {
                                                MS_ID = activity.globalSetting.getPrimaryQuestions().get(k).MS_ID;
                                            } else {
                                                MS_ID += "," + activity.globalSetting.getPrimaryQuestions().get(k).MS_ID;
                                            }
                                        }
                                    }
                                    if (k == activity.globalSetting.getPrimaryQuestions().size() - 1) {
                                        activity.backupList.get(0).put("Qu_ID", Qu_ID);
                                        activity.backupList.get(0).put("Qu_Code", Qu_Code);
                                        activity.backupList.get(0).put("MS_ID", MS_ID);
                                    }
                                }
                                // As in the single-sheet case, the first 未考 entry receives entry
                                // 0's joined IDs and is the one launched.
                                for (int j = 0; j < activity.backupList.size(); j++) {
                                    if (activity.backupList.get(j).get("itemZhuangtai").equals("未考")) {//未考
                                        activity.backupList.get(j).put("MS_ID", activity.backupList.get(0).get("MS_ID"));
                                        activity.backupList.get(j).put("Qu_ID", activity.backupList.get(0).get("Qu_ID"));
                                        activity.backupList.get(j).put("Qu_Code", activity.backupList.get(0).get("Qu_Code"));
                                        MarkSheet mark_sheet = new MarkSheet();
                                        mark_sheet.mark_sheet_list = new ArrayList<>();
                                        // Splits the joined MS_ID, e.g. "A,C", and keeps only
                                        // sheets from activity.markSheet whose MS_ID matches,
                                        // ordered by the split IDs; an ID with no matching sheet
                                        // is skipped.
                                        String MS_Id_Group[] = activity.backupList.get(j).get("MS_ID").toString().split(",");//以逗号为准，切割个人评分表id
                                        for (int k = 0; k < MS_Id_Group.length; k++) {
                                            for (int m = 0; m < activity.markSheet.mark_sheet_list.size(); m++) {
                                                if (MS_Id_Group[k].equals(activity.markSheet.mark_sheet_list.get(m).MS_ID)) {
                                                    mark_sheet.mark_sheet_list.add(activity.markSheet.mark_sheet_list.get(m));
                                                }
                                            }
                                        }
                                        // This replaces the global mark sheet with the subset. The
                                        // filter reads activity.markSheet, which this code never
                                        // writes, so a later click filters from that unchanged
                                        // source again.
                                        activity.globalSetting.setMarkSheet(mark_sheet);
                                        // This intent carries no "infos" extra; the subset is
                                        // stored in globalSetting just before startActivity.
                                        Intent intent1 = new Intent(activity, OsceNowScoresActivity.class);
                                        Bundle bundle = new Bundle();
                                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                                        bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                        bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                        intent1.putExtra("bundle", bundle);
                                        intent1.putExtra("Qu_ID", activity.backupList.get(j).get("Qu_ID").toString());
                                        intent1.putExtra("userName", "张三");//考生姓名
                                        intent1.putExtra("userNumber", "zhangsan");//考生学号
                                        intent1.putExtra("userID", "-1");
                                        intent1.putExtra("Qu_Code", activity.backupList.get(j).get("Qu_Code").toString());
                                        activity.startActivity(intent1);
                                        break;
                                    } else {
                                        // The same last-index check as earlier, so the toast shows
                                        // only when no entry is unexamined.
                                        if (j == activity.backupList.size() - 1) {//已考并且为最后一项
                                            DeviceUtils.showToast("\u5F53\u524D\u6682\u65E0\u672A\u8BC4\u8003\u751F\uFF0C\u65E0\u6CD5\u6A21\u62DF\u8BC4\u5206\uff01", activity);//当前暂无未评考生，无法模拟评分！
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // When the primary question count equals getCurrentPage(), no random draw
                        // happens; otherwise the user picks sheets in a dialog.
                        if (activity.globalSetting.getPrimaryQuestions().size() == Integer.valueOf(activity.globalSetting.getCurrentPage())) {
                            // Unlike the sortOrder "2" branch, backupList is not checked here, so
                            // entry 0 must already hold MS_ID, Qu_ID and Qu_Code.
                            if (Integer.valueOf(activity.globalSetting.getCurrentPage()) > 1) {
                                MarkSheet mark_sheet = new MarkSheet();
                                mark_sheet.mark_sheet_list = new ArrayList<>();
                                // Same split-and-filter as above, building the subset from entry
                                // 0's joined MS_ID.
                                String MS_Id_Group[] = activity.backupList.get(0).get("MS_ID").toString().split(",");//以逗号为准，切割个人评分表id
                                for (int k = 0; k < MS_Id_Group.length; k++) {
                                    for (int m = 0; m < activity.markSheet.mark_sheet_list.size(); m++) {
                                        if (MS_Id_Group[k].equals(activity.markSheet.mark_sheet_list.get(m).MS_ID)) {
                                            mark_sheet.mark_sheet_list.add(activity.markSheet.mark_sheet_list.get(m));
                                        }
                                    }
                                }
                                activity.globalSetting.setMarkSheet(mark_sheet);
                                Intent intent1 = new Intent(activity, OsceNowScoresActivity.class);
                                Bundle bundle = new Bundle();
                                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                                bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                intent1.putExtra("bundle", bundle);
                                intent1.putExtra("Qu_ID", activity.backupList.get(0).get("Qu_ID").toString());
                                intent1.putExtra("userName", "张三");//考生姓名
                                intent1.putExtra("userNumber", "zhangsan");//考生学号
                                intent1.putExtra("userID", "-1");
                                intent1.putExtra("Qu_Code", activity.backupList.get(0).get("Qu_Code").toString());
                                activity.startActivity(intent1);
                            } else {
                                // With one question, the IDs come from the activity's precomputed
                                // quIds, qaCodes and markSheetIds rather than from backupList.
                                if (activity.globalSetting.getLoginInfo().AllocateCount.equals("1")) {
                                    Intent intent = new Intent(activity, ScoreActivity.class);
                                    intent.putExtra("Qu_ID", activity.quIds);
                                    intent.putExtra("Qu_Code", activity.qaCodes);

                                    intent.putExtra("userName", "张三");
                                    intent.putExtra("userNumber", "zhangsan");
                                    intent.putExtra("userID", "-1");

                                    Bundle bundle = new Bundle();
                                    bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                    bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                                    intent.putExtra("bundle", bundle);
                                    // The exam code here is markSheetIds, not a drawn ID.
                                    activity.globalSetting.setExamCode(activity.markSheetIds);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, ScoreForGroupNewActivity.class);
                                    intent.putExtra("position", 0);
                                    List<HashMap<String, Object>> last_students = new ArrayList<>();
                                    List<Object> list = new ArrayList<>();
                                    // allocateList must be non-null on this path; an empty list
                                    // yields an empty "data" extra and no Qu_ID or Qu_Code extras.
                                    for (int j = 0; j < activity.allocateList.size(); j++) {
                                        if (j == 0) {//MS_ID、Qu_ID、Qu_Code相同,则不用传递
                                            intent.putExtra("Qu_ID", activity.quIds);
                                            intent.putExtra("Qu_Code", activity.qaCodes);
                                        }
                                        HashMap<String, Object> haspMap = new HashMap<String, Object>();
                                        haspMap.put("itemName", "张三" + (j + 1));//考生姓名
                                        haspMap.put("itemXuehao", "zhangsan" + (j + 1));//考生学号
                                        // Every generated examinee shares markSheetIds as MS_ID.
                                        haspMap.put("MS_ID", activity.markSheetIds);//评分表ID集合
                                        haspMap.put("U_ID", -(j + 1));//考生用户ID
                                        haspMap.put("itemZhuangtai", "未考");//考生状态
                                        list.add(haspMap);
                                    }
                                    intent.putExtra("userID", "-1");//考生系统编号
                                    intent.putExtra("data", (Serializable) list);//考生列表数据
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("examElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
                                    bundle.putLong("scoreElapseTime", (long) (Float.valueOf(activity.globalSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
                                    intent.putExtra("infos", activity.globalSetting.getMarkSheet());
                                    intent.putExtra("bundle", bundle);
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            // The flag tells onSelect that this choice is for example scoring.
                            activity.pendingScore = true;
                            // pendingScore is already true before the dialog is created and shown,
                            // so it is set by the time any choice can be made.
                            MarkSheetDialog2 dialog = new MarkSheetDialog2(activity, activity, activity.globalSetting.getPrimaryQuestions(), activity);
                            dialog.show();
                        }
                    }
                }
            } else {
                // globalSetting serves as the Toast context; the message tells the user the mark
                // sheet is still downloading and to wait.
                Toast.makeText(activity.globalSetting, "评分表正在下载中，请稍后。。。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
