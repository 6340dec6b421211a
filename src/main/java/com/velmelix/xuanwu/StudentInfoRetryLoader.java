/*
 * Runs the same request, store, photo and notify sequence as StudentInfoLoader, but loops on
 * retryingInfo and never reports failure. Any error, including an unparseable reply, leads to
 * another request until one succeeds and clears the flag.
 */
package com.velmelix.xuanwu;

import android.os.Message;

import com.velmelix.xuanwu.tools.HttpUtil;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与 [StudentInfoLoader] 相同的查询考生信息任务，但由 retryingInfo 标志位控制循环。
 */
class StudentInfoRetryLoader implements Runnable {
    final SeclectTableActivity activity;

    StudentInfoRetryLoader(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.retryingInfo) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Exam_Student_Code", activity.prefs.getString("Exam_Student_Code", ""));
            InputStream content = null;
            try {
                content = HttpUtil
                        .request(
                                "http://" + activity.prefs.getString("ipconfig", "") + "/UI/HandScoreAndroid/HandScoreAndroid.aspx/SearchStudentInfo",
                                map, "UTF-8");
            } catch (Exception e) {
                // The failure is only logged here; the loop restarts below when no bytes were
                // read.
                e.printStackTrace();
            }
            byte[] b = null;
            try {
                b = HttpUtil.readStream(content);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // b stays null when reading throws, so this one check restarts the loop after a failed
            // read.
            if (b == null) {
                continue;
            }
            String response = new String(b);
            try {
                JSONObject json = new JSONObject(response.toString());
                activity.prefs.edit().putString("U_TrueName", URLDecoder.decode(json
                        .getString("U_TrueName"))).commit();
                activity.prefs.edit().putString("U_StudentCode",
                        json.getString("U_StudentCode")).commit();
                activity.prefs.edit().putString("O_Name",
                        URLDecoder.decode(json.getString("O_Name"))).commit();
                activity.studentPhoto = SeclectTableActivity.loadBitmap("http://" + activity.prefs.getString("ipconfig", "") + "/UI/HandScoreAndroid/HandScoreAndroid.aspx/SearchStudentPhoto?Exam_Student_Code="
                        + activity.prefs.getString("Exam_Student_Code", ""));
                activity.waitDialog.dismiss();
                activity.waitDialog = null;
                Message msg = new Message();
                msg.what = 0;
                activity.infoHandler.sendMessageDelayed(msg, 0);
                // The flag is cleared only here, after the details and photo have been stored and
                // the UI has been messaged.
                activity.retryingInfo = false;
            } catch (JSONException e) {
                // JSON errors are only logged and retryingInfo stays true, so the same request is
                // sent again at once and nothing reaches failHandler.
                e.printStackTrace();
            }
        }
    }
}
