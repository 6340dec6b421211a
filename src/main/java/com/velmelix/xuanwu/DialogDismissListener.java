/*
 * Button handler for a dialog from SegmentDialogHost; it adds no action of its own to the click.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SegmentDialogHost host;

    DialogDismissListener(SegmentDialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
