/*
 * OK button of the unscored-items warning shown on submit; its body is empty, so pressing it only
 * closes the dialog.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class UnscoredWarningOkListener implements DialogInterface.OnClickListener {
    final SubmitClickListener parent;

    UnscoredWarningOkListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
