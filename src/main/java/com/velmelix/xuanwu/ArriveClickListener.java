/*
 * Click handler for a row's arrival marker. It asks the user to confirm marking that student as
 * arrived. It passes itself to both dialog buttons so they can reach the adapter and the row
 * position.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

class ArriveClickListener implements View.OnClickListener {
    final StudentListAdapter adapter;
    final int position;

    ArriveClickListener(StudentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Only a main judge (IsMain "1") gets the dialog. For anyone else, including a null
        // IsMain, the click does nothing.
        if (this.adapter.globalSetting.getLoginInfo().IsMain != null && this.adapter.globalSetting.getLoginInfo().IsMain.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context, 3);
            // The message embeds the row's itemName, looked up by the position captured when the
            // row view was built.
            builder.setMessage("是否要将考生" + ((HashMap) this.adapter.students.get(this.position)).get("itemName") + "设为已到？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new ArriveConfirmListener(this));
            builder.setNegativeButton("否", new ArriveCancelListener(this));
            builder.create().show();
        }
    }
}
