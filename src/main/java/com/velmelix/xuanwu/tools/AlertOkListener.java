/*
 * Click handler for the OK button of SwitchDialog's message box: it keeps a reference to the
 * owning dialog and does nothing when clicked.
 */
package com.velmelix.xuanwu.tools;

import android.content.DialogInterface;

/**
 * OK button of SwitchDialog's message box; the dialog closes by itself.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final SwitchDialog dialog;

    AlertOkListener(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
