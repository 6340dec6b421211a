/*
 * OK button of the no-number-mode unscored warning from PreviewClickListener2; it does nothing, so
 * the press only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredWarnGroupListener implements DialogInterface.OnClickListener {
    final PreviewClickListener2 parent;

    UnscoredWarnGroupListener(PreviewClickListener2 parent)
    { this.parent=parent; }

    public void onClick(DialogInterface dialog, int which) {
    }
}
