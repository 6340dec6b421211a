/*
 * OK button of the normal-mode unscored warning from PreviewClickListener2; the press only closes
 * the dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredWarnListener implements DialogInterface.OnClickListener {
    final PreviewClickListener2 parent;

    UnscoredWarnListener(PreviewClickListener2 parent)
    { this.parent=parent; }

    public void onClick(DialogInterface dialog, int which) {
    }
}
