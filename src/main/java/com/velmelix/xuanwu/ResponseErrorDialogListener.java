/*
 * Positive-button handler for the error alert built by ResponseCallback; onClick does nothing and
 * ignores the stored callback.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ResponseErrorDialogListener implements DialogInterface.OnClickListener {
    final ResponseCallback owner;

    ResponseErrorDialogListener(ResponseCallback responsecallback) {
        owner = responsecallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
