/*
 * Starts the batch upload once it is confirmed: builds a non-cancelable progress dialog on the
 * offlineResults screen, sized to pendingCount, then triggers the first record upload.
 */
package com.velmelix.xuanwu;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ConfirmUploadListener implements android.content.DialogInterface.OnClickListener {
    final UploadAllListener owner;

    ConfirmUploadListener(UploadAllListener uploadalllistener) {
        owner = uploadalllistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.owner.progressDialog = new ProgressDialog(owner.owner, android.R.style.Theme_Material_Light_Dialog_Alert);
        owner.owner.progressDialog.setProgressStyle(1);
        owner.owner.progressDialog.setCancelable(false);
        owner.owner.progressDialog.setMessage("成绩上传中");
        // pendingCount was snapshotted by UploadAllListener, and UploadCallback measures progress
        // against it as records are removed.
        owner.owner.progressDialog.setMax(owner.owner.pendingCount);
        owner.owner.progressDialog.show();
        owner.owner.uploadFirstRecord();
    }
}
