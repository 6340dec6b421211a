/*
 * Opens the scoring screen that fits a tapped row of the scan list. Outside check-score mode, a
 * count above 1 sends a multi-member group to the group scoring screen. In every other case it
 * opens the single scoring screen with the sheet whose ScoreInfo_ID equals the shared status text.
 * In check-score mode only a count of 1 is handled. The route then depends on the SelMsCount and
 * Exam_Mode intent extras and on how many mark sheets the activity holds, and it ends in the
 * single screen, the multi-sheet screen or a sheet-choice dialog.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormeza.model.MarkSheet;
import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.xuanwu.ScoreActivity;
import com.velmelix.xuanwu.ScoreForGroupNewActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ScanItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * The scan activity whose count text, mode flag, adapter, mark sheets and intent extras decide
     * every route here.
     */
    final OsceNowScanActivity activity;

    ScanItemClickListener2(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //扫描评分
        if(!activity.studentCountEdit.getText().toString().equals("")){
            // An empty count ignores the tap. Non-empty text must parse as an integer, because
            // Integer.valueOf below throws NumberFormatException otherwise.
            if(!activity.isCheckScoreMode){
                // Above 1, the group route needs a non-null adapter with grouped data and a tapped
                // group that does not have exactly one member. The && short-circuits, so
                // get(position) runs only after the null checks pass.
                if(Integer.valueOf(activity.studentCountEdit.getText().toString()) > 1){
                    //多人模式  跳转多人评分模式
                    if(activity.scoreListAdapter != null && activity.scoreListAdapter.getGroupedStudents() != null && activity.scoreListAdapter.getGroupedStudents().get(position).size() != 1){
                        //将当前评分表存入GlobalSettings
                        for (int i = 0; i < activity.globalSetting.getStudentMaps().size(); i++) {
                            // Each studentMaps entry whose ScoreInfo_ID equals the status text
                            // wraps its marksheet into a one-element MarkSheet in GlobalSettings.
                            // If several entries match, the last one stays.
                            if(activity.globalSetting.getStudentMaps().get(i).get("ScoreInfo_ID").toString().equals(activity.globalSetting.getStatusText())){
                                MarkSheet sheet = new MarkSheet();
                                List<MarkSheet.MarkData> sheets = new ArrayList<MarkSheet.MarkData>();
                                sheets.add((MarkSheet.MarkData)activity.globalSetting.getStudentMaps().get(i).get("marksheet"));
                                sheet.mark_sheet_list = sheets;
                                activity.globalSetting.setMarkSheet(sheet);
                            }
                        }
                        //启动多人评分Activity
                        Intent intent = new Intent(activity, ScoreForGroupNewActivity.class);
                        // Extras: position is fixed at 0, select carries the tapped group index,
                        // and type is 0.
                        intent.putExtra("position", 0);
                        // The group is copied into an ArrayList, a Serializable type, so the cast
                        // on the next extra holds for the list itself.
                        List<OrganizeStundentListModle.recordList> list = new ArrayList<OrganizeStundentListModle.recordList>();
                        list.addAll(activity.scoreListAdapter.getGroupedStudents().get(position));
                        intent.putExtra("data", (Serializable) list);
                        intent.putExtra("select", position);
                        intent.putExtra("type", 0);
                        activity.startActivity(intent);
                    }else{
                        //组内仅一人时跳转单人评分
                        Intent intent = new Intent(activity, ScoreActivity.class);
                        // A group of exactly one student, or a list not grouped yet (a count typed but
                        // not applied), falls through to the single-student screen. It uses the group's
                        // first member, or the tapped row of the flat list that is still shown.
                        OrganizeStundentListModle.recordList student = activity.scoreListAdapter.getGroupedStudents() != null ? activity.scoreListAdapter.getGroupedStudents().get(position).get(0) : activity.scoreListAdapter.getStudentList().get(position);
                        // The activity starts once for each matching studentMaps entry. If none
                        // matches the status text, the tap opens nothing.
                        for (int i = 0; i < activity.globalSetting.getStudentMaps().size(); i++) {
                            if(activity.globalSetting.getStudentMaps().get(i).get("ScoreInfo_ID").toString().equals(activity.globalSetting.getStatusText())){
                                //传评分表
                                intent.putExtra("infos",(MarkSheet.MarkData)activity.globalSetting.getStudentMaps().get(i).get("marksheet"));
                                intent.putExtra("infosOrMarkData", 3);
                                //传用户
                                intent.putExtra("userID", student.U_ID);
                                intent.putExtra("userName", student.U_TrueName);
                                intent.putExtra("userNumber", student.U_Name);
                                //传当前删除对象
                                intent.putExtra("deletePosition",position);
                                // deletePosition holds the tapped group index here, not an index
                                // into the flat list.
                                activity.startActivity(intent);
                            }
                        }
                    }
                }else{
                    //单人模式
                    Intent intent = new Intent(activity, ScoreActivity.class);
                    // Reached when the count is 1 or less. position is used as an index into the
                    // flat list from getStudentList, and again the activity starts only for
                    // matching studentMaps entries.
                    for (int i = 0; i < activity.globalSetting.getStudentMaps().size(); i++) {
                        if(activity.globalSetting.getStudentMaps().get(i).get("ScoreInfo_ID").toString().equals(activity.globalSetting.getStatusText())){
                            //传评分表
                            intent.putExtra("infos",(MarkSheet.MarkData)activity.globalSetting.getStudentMaps().get(i).get("marksheet"));
                            intent.putExtra("infosOrMarkData", 3);
                            //传用户
                            intent.putExtra("userID", activity.scoreListAdapter.getStudentList().get(position).U_ID);
                            intent.putExtra("userName", activity.scoreListAdapter.getStudentList().get(position).U_TrueName);
                            intent.putExtra("userNumber", activity.scoreListAdapter.getStudentList().get(position).U_Name);
                            //传当前删除对象
                            intent.putExtra("deletePosition",position);
                            activity.startActivity(intent);
                        }
                    }
                }
            }else{
                // In check-score mode only a count of exactly 1 acts, and any other count ignores
                // the tap. When SelMsCount is absent, Exam_Mode must be present, since toString()
                // is called on it.
                if(Integer.valueOf(activity.studentCountEdit.getText().toString()) == 1){
                    //单人
                    if(activity.getIntent().getStringExtra("SelMsCount") == null){
                        //按每个人对应评分表的数量进行处理
                        if(activity.getIntent().getStringExtra("Exam_Mode").toString().equals("0")){
                            //整体模式
                            if (activity.markSheets.size() == 1) {
                                //如果只有一个评分表对这个考生进行评分
                                Intent intent = new Intent(activity, ScoreActivity.class);
                                // The lone sheet is cast to Serializable for the extra. All
                                // check-mode paths read the student from getUserList, not
                                // getStudentList.
                                intent.putExtra("infos", (Serializable) activity.markSheets.get(0));
                                intent.putExtra("infosOrMarkData", 3);
                                //传用户
                                intent.putExtra("userID", activity.scoreListAdapter.getUserList().get(position).U_ID);
                                intent.putExtra("userName", activity.scoreListAdapter.getUserList().get(position).U_TrueName);
                                intent.putExtra("userNumber", activity.scoreListAdapter.getUserList().get(position).U_Name);
                                //传当前删除对象
                                intent.putExtra("deletePosition", position);
                                //传当前考核
                                intent.putExtra("checkId", activity.checkId);
                                //传参数-考生人数
                                intent.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                                activity.startActivity(intent);
                            } else {
                                //对于多个评分表需要每个评分表对这个考生都进行评分
                                //将评分表列表存入GlobalSettings
                                Intent intent = new Intent(activity, OsceNowScoresActivity.class);
                                // Reached for any sheet count other than 1, including 0. The whole
                                // sheet list travels through GlobalSettings, and only the check,
                                // the student, the index and the count go into extras.
                                MarkSheet sheet = new MarkSheet();
                                sheet.mark_sheet_list = activity.markSheets;
                                activity.globalSetting.setMarkSheet(sheet);
                                intent.putExtra("checkId", activity.checkId);
                                //加传考生信息
                                intent.putExtra("userID", activity.scoreListAdapter.getUserList().get(position).U_ID);
                                intent.putExtra("userName", activity.scoreListAdapter.getUserList().get(position).U_TrueName);
                                intent.putExtra("userNumber", activity.scoreListAdapter.getUserList().get(position).U_Name);
                                //传当前删除对象
                                intent.putExtra("deletePosition", position);
                                //传参数-考生人数
                                intent.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                                activity.startActivity(intent);
                            }
                        }else{
                            //循环模式
                            if (activity.markSheets.size() == 1) {
                                //如果只有一个评分表对这个考生进行评分
                                Intent intent = new Intent(activity, ScoreActivity.class);
                                // Loop mode differs from whole mode only when there are several
                                // sheets: it then opens MarkSheetDialog instead of
                                // OsceNowScoresActivity.
                                intent.putExtra("infos", (Serializable) activity.markSheets.get(0));
                                intent.putExtra("infosOrMarkData", 3);
                                //传用户
                                intent.putExtra("userID", activity.scoreListAdapter.getUserList().get(position).U_ID);
                                intent.putExtra("userName", activity.scoreListAdapter.getUserList().get(position).U_TrueName);
                                intent.putExtra("userNumber", activity.scoreListAdapter.getUserList().get(position).U_Name);
                                //传当前删除对象
                                intent.putExtra("deletePosition", position);
                                //传当前考核
                                intent.putExtra("checkId", activity.checkId);
                                //传参数-考生人数
                                intent.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                                activity.startActivity(intent);
                            } else {
                                //直接弹出表单列表
                                MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity,String.valueOf(position));
                                dialogs.show();
                            }
                        }
                    }else {
                        //按题目选择的评分表数量进行处理
                        if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == 1 && activity.markSheets.size() == 1){
                            //如果只有一个评分表对这个考生进行评分
                            Intent intent = new Intent(activity, ScoreActivity.class);
                            // SelMsCount must parse as an integer. A value of 1 together with
                            // exactly one sheet scores that sheet directly.
                            intent.putExtra("infos", (Serializable) activity.markSheets.get(0));
                            intent.putExtra("infosOrMarkData", 3);
                            //传用户
                            intent.putExtra("userID",activity.scoreListAdapter.getUserList().get(position).U_ID);
                            intent.putExtra("userName",activity.scoreListAdapter.getUserList().get(position).U_TrueName);
                            intent.putExtra("userNumber",activity.scoreListAdapter.getUserList().get(position).U_Name);
                            //传当前删除对象
                            intent.putExtra("deletePosition", position);
                            //传当前考核
                            intent.putExtra("checkId", activity.checkId);
                            //传参数-考生人数
                            intent.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                            activity.startActivity(intent);
                        }else if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == 1 && activity.markSheets.size() == 1) {
                            MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity, String.valueOf(position));
                            dialogs.show();
                        }else if (Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) > 1 && activity.markSheets.size() > 1 && Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")) == activity.markSheets.size()){
                            //将评分表列表存入GlobalSettings
                            Intent intent = new Intent(activity, OsceNowScoresActivity.class);
                            // Runs only when SelMsCount is above 1 and equals the sheet count, for
                            // example "3" with 3 sheets. "2" with 3 sheets, or "1" with 2 sheets,
                            // falls through to the choice dialog below.
                            MarkSheet sheet = new MarkSheet();
                            sheet.mark_sheet_list = activity.markSheets;
                            activity.globalSetting.setMarkSheet(sheet);
                            intent.putExtra("checkId", activity.checkId);
                            //加传考生信息
                            intent.putExtra("userID", activity.scoreListAdapter.getUserList().get(position).U_ID);
                            intent.putExtra("userName", activity.scoreListAdapter.getUserList().get(position).U_TrueName);
                            intent.putExtra("userNumber", activity.scoreListAdapter.getUserList().get(position).U_Name);
                            //传当前删除对象
                            intent.putExtra("deletePosition", position);
                            //传参数-考生人数
                            intent.putExtra("Student_Count", activity.getIntent().getStringExtra("Student_Count"));
                            activity.startActivity(intent);
                        }else {
                            //弹出评分表列表 选择性评分
                            MarkSheetDialog dialogs = new MarkSheetDialog(activity, activity, activity.markSheets, activity, String.valueOf(position), Integer.valueOf(activity.getIntent().getStringExtra("SelMsCount")));
                            dialogs.show();
                        }
                    }
                }
            }
        }
    }
}
