/*
 * Dialog button handler with an empty body: pressing the button only lets the dialog close as
 * usual.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpDialogListener4 implements DialogInterface.OnClickListener {
    final ScoreDialogHost owner;

    NoOpDialogListener4(ScoreDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
		/* do nothing –– close dialog */
    }
}
