/*
 * Confirm button of the upload-success dialog; it finishes the offlineResults screen, reached
 * through the UploadSuccessRunnable that built it.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ExitAfterSuccessListener implements android.content.DialogInterface.OnClickListener {
    final UploadSuccessRunnable owner;

    ExitAfterSuccessListener(UploadSuccessRunnable uploadsuccessrunnable) {
        owner = uploadsuccessrunnable;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.owner.finish();
    }
}
