/*
 * Closes the exam-start dialog that ExamStartReceiver stored on the activity as secondaryTool,
 * when its close button is clicked.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final ExamStartReceiver parent;
    DismissClickListener2(ExamStartReceiver parent){
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        parent.activity.secondaryTool.dismiss();
    }
}
