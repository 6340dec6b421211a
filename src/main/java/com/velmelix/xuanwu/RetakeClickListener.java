/*
 * Click handler for a row's late-score marker. It asks whether the student should take a make-up
 * exam. It passes itself to both buttons so they can reach the adapter and the row position.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

class RetakeClickListener implements View.OnClickListener {
    final StudentListAdapter adapter;
    final int position;

    RetakeClickListener(StudentListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context, 3);
        // Unlike the arrival dialog, this one is shown to every judge. itemName must be present
        // because toString is called on it.
        builder.setMessage("是否对" + ((HashMap) this.adapter.students.get(this.position)).get("itemName").toString() + "进行补考");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new RetakeConfirmListener(this));
        builder.setNegativeButton("否", new RetakeCancelListener(this));
        builder.create().show();
    }
}
