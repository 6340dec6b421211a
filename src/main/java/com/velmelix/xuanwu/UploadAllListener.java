/*
 * Starts the upload-all flow: it snapshots how many records are pending and, when at least one
 * exists, asks for confirmation in a non-cancelable dialog.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class UploadAllListener implements View.OnClickListener {
    final offlineResults owner;

    UploadAllListener(offlineResults offlineresults) {
        owner = offlineresults;
    }

    @Override
    public void onClick(View view) {
        // pendingCount stays fixed during the upload and serves as the maximum of the progress
        // dialog; with zero records no dialog is shown.
        owner.pendingCount = owner.records.size();
        if (owner.pendingCount > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner, 3);
            builder.setCancelable(false);
            builder.setMessage("确定要上传所有评分记录？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new ConfirmUploadListener(this));
            builder.setNegativeButton("取消",
                    new CancelUploadListener(this));
            builder.create().show();
        }
    }
}
