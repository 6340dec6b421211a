/*
 * Background lookup of one student's details. Each pass sends the saved Exam_Student_Code to the
 * server named by ipconfig and parses the reply as JSON. It stores name, student code and
 * organisation in preferences, downloads the photo, then closes the wait dialog and messages
 * infoHandler. Request or read errors start another pass at once. A bad reply messages failHandler
 * instead, and both outcomes clear fetchingInfo.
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
 * 查询考生信息的后台任务。标志位为 true 时循环请求：
 * 把返回 JSON 中的姓名、学号、单位存入偏好设置，下载考生照片，然后通知界面刷新并清除标志位。
 */
class StudentInfoLoader implements Runnable {
    final SeclectTableActivity activity;

    StudentInfoLoader(SeclectTableActivity activity) {
        this.activity = activity;
    }

    /**
     * The loop repeats while fetchingInfo is true: a failed request leads to another request; a
     * reply without the student's fields ends it with the fetch-failure message.
     */
    @Override
    public void run() {
        while (activity.fetchingInfo) {
            Map<String, String> map = new HashMap<String, String>();
            // The code is read from preferences on every pass, so a code saved during retries is
            // used by the next request.
            map.put("Exam_Student_Code", activity.prefs.getString("Exam_Student_Code", ""));
            InputStream content = null;
            try {
                content = HttpUtil
                        .request(
                                "http://" + activity.prefs.getString("ipconfig", "") + "/UI/HandScoreAndroid/HandScoreAndroid.aspx/SearchStudentInfo",
                                map, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // Retries immediately with no delay; fetchingInfo stays set, so passes continue
                // until a reply arrives or the flag is cleared elsewhere.
                continue;
            }
            byte[] b = null;
            try {
                b = HttpUtil.readStream(content);
            } catch (Exception e1) {
                e1.printStackTrace();
                continue;
            }
            // new String(b) uses the platform default charset, which is UTF-8 on Android and
            // matches the request encoding.
            String response = new String(b);
            try {
                JSONObject json = new JSONObject(response.toString());
                // U_TrueName and O_Name are URL-decoded while U_StudentCode is stored as received;
                // a missing key throws JSONException and ends in the failure branch.
                activity.prefs.edit().putString("U_TrueName", URLDecoder.decode(json.getString("U_TrueName"))).commit();
                activity.prefs.edit().putString("U_StudentCode", json.getString("U_StudentCode")).commit();
                activity.prefs.edit().putString("O_Name", URLDecoder.decode(json.getString("O_Name"))).commit();
                // The photo is downloaded on this background thread before the UI is told, using
                // ipconfig and the saved code again.
                activity.studentPhoto = SeclectTableActivity.loadBitmap("http://" + activity.prefs.getString("ipconfig", "") + "/UI/HandScoreAndroid/HandScoreAndroid.aspx/SearchStudentPhoto?Exam_Student_Code="
                        + activity.prefs.getString("Exam_Student_Code", ""));
                // This dismisses and clears waitDialog, the dialog the fetch was started under.
                // The handler dismisses loadingDialog.
                activity.waitDialog.dismiss();
                activity.waitDialog = null;
                Message msg = new Message();
                msg.what = 0;
                // A delay of 0 queues the message at once; the handler then updates the views on
                // its own thread.
                activity.infoHandler.sendMessageDelayed(msg, 0);
                activity.fetchingInfo = false;
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON, or lacks one of the fields, ends here.
                activity.failHandler.sendEmptyMessage(0);
                activity.fetchingInfo = false;
            }
        }
    }
}
