/*
 * Positive-button handler for the network error alert shown by StudentListCallback3; its click
 * does nothing and ignores the stored callback.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    final StudentListCallback3 parent;

    ErrorDialogListener(StudentListCallback3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
