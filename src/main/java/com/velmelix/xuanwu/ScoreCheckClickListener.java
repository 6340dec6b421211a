/*
 * Runs when the score check view is clicked. It scans every entry of activity.studentList for
 * students, other than those marked absent, whose computeItemScore(1, i) equals the sheet sum
 * (modelValue "0") or equals zero (other modes). If any match, a dialog lists their names and its
 * confirm button opens the signature pad; if none match, the pad opens directly. Outside mode "0"
 * the loop also rewrites item scores in the shared mark data on every click.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.ArrayList;
import java.util.List;

class ScoreCheckClickListener implements View.OnClickListener {
    final ScoreForGroupNewActivity activity;
    final GlobalSetting setting;

    ScoreCheckClickListener(ScoreForGroupNewActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // With no score data only a toast ("no matching candidate") appears and no pad opens.
        if(activity.scoreData.size()==0){
            Toast.makeText(setting, "当前无匹配的考生", Toast.LENGTH_LONG).show();
        }else{
            String str = "";
            List<String> studentName = new ArrayList<String>();
            for(int i=0; i<activity.studentList.size(); i++){
                MarkSheet.MarkData markData = (MarkSheet.MarkData)activity.studentList.get(i)
                        .get("markSheet"); //获取之前拼接的数据集合

                // str keeps the MS_Sum of the last student scanned, and the title uses it only
                // when there is a single mark sheet.
                str = markData.MS_Sum;
                if(activity.modelValue.equals("0")) { //满分模式
                    // parseFloat's result widens to double before the comparison, e.g. MS_Sum
                    // "100" matches a computed 100.0; a non-numeric MS_Sum throws
                    // NumberFormatException.
                    if(Float.parseFloat(markData.MS_Sum) == activity.computeItemScore(1,i) && !activity.studentList.get(i).get("itemZhuangtai").toString().equals("缺考")){
                        studentName.add(activity.studentList.get(i).get("itemName").toString());
                    }
                }else {
                    if(activity.computeItemScore(1,i) == 0d && !activity.studentList.get(i).get("itemZhuangtai").toString().equals("缺考")){
                        studentName.add(activity.studentList.get(i).get("itemName").toString());
                    }

                    for(int j=0;j<markData.item_list.size();j++){
                        for(int k=0;k<markData.item_list.get(j).children_item_list.size();k++){
                            MarkSheet.children_item childrenItem = markData.item_list.get(j).children_item_list.get(k);
                            // Only in mode "1" does an Item_Score of "-1" become "0.00", written
                            // in place into the studentList mark data before any dialog opens.
                            if(childrenItem.Item_Score.equals("-1") && activity.modelValue.equals("1")){
                                childrenItem.Item_Score = "0.00";
                            }
                        }
                    }
                }
            }
            if(studentName.size() != 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                // With more than one mark sheet the title omits the score; with one, mode "0"
                // appends str, e.g. sum "100" gives "以下学生成绩为满分100分".
                if(activity.markSheet.mark_sheet_list.size() >1){
                    builder.setTitle(activity.modelValue.equals("0")?"以下学生成绩为满分":"以下学生成绩为零分");
                }else{
                    builder.setTitle(activity.modelValue.equals("0")?"以下学生成绩为满分" + str + "分":"以下学生成绩为零分");
                }
                builder.setMessage(ScoreForGroupNewActivity.joinStrings(studentName));
                builder.setPositiveButton("确定", new ConfirmClickListener(this));
                builder.setNegativeButton("不确定，我要调整", new AdjustClickListener(this));
                builder.create().show();
            } else {
                // No flagged students, so the dialog is skipped and the pad opens straight away
                // with ScoreCheckImageCallback.
                com.tormeza.model.PublicPara.bflag = false;
                new WritePadDialog(activity,new ScoreCheckImageCallback(this),
                        activity.mainHandler).show();
            }
        }
    }
}
