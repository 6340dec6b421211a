/*
 * Negative button of the skip prompt from SkipStudentClickListener; it only closes the dialog, and
 * the student keeps their place.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class SkipStudentCancelListener implements DialogInterface.OnClickListener {
    /**
     * 取消跳过当前考生
     */
    final SkipStudentClickListener parent;
    SkipStudentCancelListener(SkipStudentClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
