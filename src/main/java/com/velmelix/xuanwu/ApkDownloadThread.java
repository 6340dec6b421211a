/*
 * Downloads the update package off the main thread, keeps the file on the login activity, then,
 * after a pause, asks the activity to open it for installation. On any failure it posts message
 * code 1 to the activity's handler, closes the progress dialog and prints the stack trace.
 */
package com.velmelix.xuanwu;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Message;

import java.io.File;

class ApkDownloadThread extends Thread {
    final LoginActivity activity;
    final String filePath;
    final ProgressDialog progressDialog;

    ApkDownloadThread(LoginActivity activity, String filePath, ProgressDialog progressDialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            // This blocks this thread until the file is returned or an exception ends the try
            // block.
            File file = LoginActivity.downloadFile(filePath, progressDialog);
            this.activity.apkFile = file;
            // An interrupt during this pause goes through the same failure path.
            sleep(3000);
            if (Build.VERSION.SDK_INT >= 26) {//8.0或以上
                if (activity.getPackageManager().canRequestPackageInstalls()) {
                    activity.openApkFile(file);
                } else {
                    activity.openApkFile(file);
                }
            } else {
                activity.openApkFile(file);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
