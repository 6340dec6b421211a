/*
 * Runnable that downloads a photo bitmap for each student in studentList, stores it under the
 * row's "img" key, and then posts message what 3 to MainActivity.handler. Each future.get() blocks
 * until its download ends, so run() has to execute off the main thread.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;

import com.koushikdutta.ion.Ion;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class PhotoLoader implements Runnable {
    final MainActivity activity;

    PhotoLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 拼接照片地址
        for (int x = 0; x < activity.studentList.size(); x++) {
            String url = "";
            SharedPreferences loginSP = activity.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
            // The host comes from the "ipconfig" entry in the "user_info" preferences and is
            // reread for every student.
            String ipsss = loginSP.getString("ipconfig", null);
            url = "http://" + ipsss + "/AppDataInterface/HandScore.aspx/SearchStudentPhoto?U_ID=";
            // The rand parameter is the current time, so every request URL differs.
            String myurl = url + activity.studentList.get(x).get("U_ID").toString() + "&rand="
                + System.currentTimeMillis();
            // 获取图片
            try {
                Future<Bitmap> mFuture = Ion.with(activity)
                    .load(myurl)
                    .asBitmap();
                // If a download is interrupted or fails, the exception is printed, that row gets
                // no "img" entry and the loop goes on.
                Bitmap mBitmap = mFuture.get();
                activity.studentList.get(x).put("img", mBitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        Message message = new Message();
        message.what = 3;
        MainActivity.handler.sendMessage(message);
    }
}
