/*
 * OK button of the incomplete-scoring warning shown on submit; its body is empty, so pressing it
 * only closes the dialog.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class IncompleteWarningOkListener implements DialogInterface.OnClickListener {
    final SubmitClickListener parent;

    IncompleteWarningOkListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
