/*
 * Shows the non-cancelable upload-success dialog, whose confirm button finishes the offlineResults
 * screen, then dismisses the upload progress dialog. It reads progressDialog, so that dialog must
 * already have been created.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;

class UploadSuccessRunnable implements Runnable {
    final offlineResults owner;

    UploadSuccessRunnable(offlineResults offlineresults) {
        owner = offlineresults;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner, 3);
        builder.setCancelable(false);
        builder.setMessage("成绩提交成功！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new ExitAfterSuccessListener(this));
        builder.create().show();
        owner.progressDialog.dismiss();
    }
}
