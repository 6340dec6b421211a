/*
 * Long-press handler for scan list rows. In check-score mode it highlights the row and shows a tip
 * for the student's U_ID from the user list. Otherwise it asks for confirmation and hands the row
 * index to DeleteConfirmListener2, which removes either the student or the whole group.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.velmelix.xuanwu.R;

class ScanItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final OsceNowScanActivity activity;

    ScanItemLongClickListener2(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //长按删除待评分的学生
        if(activity.isCheckScoreMode){
            //考核评分模式 长按考生弹出提示
            view.setBackgroundResource(R.color.selectpop);
            // position indexes getUserList here, the same list the check-mode tap handler reads.
            activity.showPopupTip(view,activity.scoreListAdapter.getUserList().get(position).U_ID.toString());
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
            builder.setCancelable(false);
            // Uses the same test as DeleteConfirmListener2: count text of exactly "1" means one
            // student, and any other text means a group.
            if(activity.studentCountEdit.getText() != null && activity.studentCountEdit.getText().toString().equals("1")){
                builder.setMessage("确定要删除当前未评分的考生？");
            }else{
                builder.setMessage("确定要删除当前组的考生？");
            }
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DeleteConfirmListener2(this,position));
            builder.setNegativeButton("取消", new CancelDialogListener(this));
            builder.create().show();
        }
        // Returning true consumes the long press, so the regular item click does not fire as well.
        return true;
    }
}
