/*
 * Closes the alert that the exam check callback shows when other judges have not finished scoring;
 * nothing else happens.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener{
    final ExamCheckCallback parent;

    AlertDismissListener(ExamCheckCallback parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
