/*
 * A long press on a list row opens a confirm dialog. The dialog's positive button starts deletion
 * of that row's record, and its negative button does nothing.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.view.View;
import android.widget.AdapterView;

/**
 * 删除本地数据的Item的长点击监听器
 */
class DeleteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    DeleteItemLongClickListener(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view,
                                   int i, long l) {
        // Adapter positions are shifted down by one to index scoredRecords, so row 3 maps to index
        // 2.
        int position = i - 1;
        // An id of -1 opens no dialog, but returning true still consumes the event either way.
        if (l != -1L) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    fragment.activity, 3);
            builder.setMessage("\u786E\u5B9A\u5220\u9664?");
            builder.setTitle("\u63D0\u793A");
            builder.setPositiveButton("\u786E\u5B9A",
                    new DeleteConfirmListener2(this, position));
            builder.setNegativeButton("\u53D6\u6D88",
                    new CancelDialogListener(this));
            android.app.AlertDialog alertdialog = builder.create();
            alertdialog.show();
        }
        return true;
    }

    final ScoredFragment2 fragment;
}
