/*
 * Negative button of the absent-marking prompt from MarkAbsentClickListener2; it only closes the
 * dialog, so nothing is broadcast.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class MarkAbsentCancelListener implements DialogInterface.OnClickListener {
    /**
     * 取消标记缺考的“否”按钮点击事件监听器
     */
    final MarkAbsentClickListener2 parent;
    MarkAbsentCancelListener(MarkAbsentClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭当前对话框
        dialog.dismiss();
    }
}
