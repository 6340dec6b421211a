/*
 * A long press on a row shows a delete confirmation dialog that runs DeleteConfirmListener for
 * that row on confirm. It always returns true, so the press is consumed.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalFragment fragment;
    LocalItemLongClickListener(LocalFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        final int position = i - 1;
        // An id of -1 means the view has no adapter item behind it, such as a header or footer, so
        // no dialog appears.
        if (l != -1) // 首先判断这次按下有没有作用处
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.activity, 3);
            builder.setMessage("确定删除?");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.create().show();
        }
        return true;
    }
}
