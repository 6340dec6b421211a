/*
 * Long-pressing a score row opens a non-cancelable confirmation dialog whose confirm button
 * deletes that row through ConfirmDeleteListener.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DeleteRecordListener implements AdapterView.OnItemLongClickListener {
    final offlineResults owner;

    DeleteRecordListener(offlineResults owner1) {
        owner = owner1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner, 3);
        builder.setCancelable(false);
        builder.setMessage("确定要删除评分记录？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new ConfirmDeleteListener(this, i));
        builder.setNegativeButton("取消",
                new CancelDeleteListener(this));
        builder.create().show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
