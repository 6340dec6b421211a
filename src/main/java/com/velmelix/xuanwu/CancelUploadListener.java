/*
 * Negative button of the upload-all confirmation: it dismisses the dialog without creating the
 * progress dialog or starting any upload.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelUploadListener implements android.content.DialogInterface.OnClickListener {
    final UploadAllListener owner;

    CancelUploadListener(UploadAllListener uploadalllistener) {
        owner = uploadalllistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
