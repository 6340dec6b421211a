/*
 * Moves from table selection to the scoring screen. With an empty code it only shows a prompt.
 * Otherwise it saves the code and the first table's number, picks which list travels as
 * returnlist, shows a loading dialog, launches HandheldscaleActivity and closes this screen.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.ConfirmDialog;
import com.velmelix.xuanwu.tools.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点击后把考生学工号、表格号保存到 SharedPreferences，
 * 然后带上列表进入 HandheldscaleActivity 打分页面。未输入学号时只弹出提示。
 */
class NextStepClickListener implements View.OnClickListener {
    final SeclectTableActivity activity;

    NextStepClickListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the exact empty string counts as missing; a code made of spaces goes through.
        if(activity.codeEdit.getText().toString().equals("")){
            ConfirmDialog cd = new ConfirmDialog(activity,
                    R.style.MyDialog,new InputPromptCallback(this),
                    "请输入学生学/工号", false);
            cd.show();

        }else{
            activity.prefs.edit().putString("studentnum",activity.codeEdit.getText().toString()).commit();
            // Takes the value under key "1" of the first table entry, so tableList must hold at
            // least one map with that key; for example a first map {"1": "T03"} stores tablenum
            // "T03".
            activity.prefs.edit().putString("tablenum", ((HashMap)activity.tableList.get(0)).get("1").toString()).commit();
            Intent i = activity.getIntent();
            Intent intent = new Intent();
            intent.setClass(activity, HandheldscaleActivity.class);
            // A list passed in to this screen is preferred over this activity's own returnList;
            // both branches set jump to "ok".
            if(i.getSerializableExtra("list") != null) {// 传入了列表则原样带回
                ArrayList list1 = (ArrayList) i.getSerializableExtra("list");
                intent.putExtra("returnlist", list1);
                intent.putExtra("jump", "ok");
            }else{ // 否则带上当前页面的列表
                intent.putExtra("returnlist", activity.returnList);
                intent.putExtra("jump", "ok");
            }
            // The dialog is kept in a static field rather than on the activity instance.
            SeclectTableActivity.enterDialog = new LoadingDialog(activity,
                    "正在进入打分页面");
            SeclectTableActivity.enterDialog.setTitle("稍等片刻");
            SeclectTableActivity.enterDialog.setMessage("正在加载，请稍候");
            SeclectTableActivity.enterDialog.setIndeterminate(false);
            SeclectTableActivity.enterDialog.setCancelable(false);
            if(SeclectTableActivity.enterDialog!=null){
                SeclectTableActivity.enterDialog.show();
            }
            activity.startActivity(intent);
            // Finishing after starting the new screen means Back from the scoring page does not
            // return here.
            activity.finish();
        }
    }
}
