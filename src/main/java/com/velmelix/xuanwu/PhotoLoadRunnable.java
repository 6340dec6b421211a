/*
 * For each entry in the activity's student list, this downloads the student's photo from the
 * configured server and stores the bitmap under "img". Ion's get() blocks until each download
 * finishes, so photos are fetched one after another on whatever thread runs this.
 */
package com.velmelix.xuanwu;

import android.content.Context;

import com.koushikdutta.ion.Ion;

import java.util.concurrent.ExecutionException;

/**
 * 逐个下载学生照片，存入学生列表的 "img" 项
 */
class PhotoLoadRunnable implements Runnable {
    final LoginActivity activity;

    PhotoLoadRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.studentMaps.size(); i++) {
            // The server address is read again for every student from the "ipconfig" value that
            // SetIpDialogListener writes.
            String ip = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", null);
            String url_string = "http://" + ip +
                    "/AppDataInterface/HandScore.aspx" +
                    "/SearchStudentPhoto?U_ID=";
            // The current time is appended as rand so every request URL is different.
            url_string += activity.studentMaps.get(i).get("U_ID").toString() + "&rand=" + System.currentTimeMillis();
            try {
                // If a download is interrupted or fails, the stack trace is printed, that student
                // simply has no "img" entry, and the loop goes on to the next student.
                activity.studentMaps.get(i).put("img", Ion.with(activity).load(url_string).asBitmap().get());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }
}
