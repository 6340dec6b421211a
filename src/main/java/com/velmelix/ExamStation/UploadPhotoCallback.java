/*
 * Handles the server reply to a photo upload. IsSave "1" clears the activity's photoUploadPending
 * flag, and other replies show one of two message dialogs.
 */
package com.velmelix.ExamStation;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONObject;

class UploadPhotoCallback implements FutureCallback<JsonObject> {
    final NewMainActivity activity;

    UploadPhotoCallback(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject response) {
        // A failed request is ignored, so photoUploadPending stays set.
        if (error == null) {
            try {
                JSONObject json = new JSONObject(response.toString());
                // The raw text is searched before keys are read, so IsSave wins when both keys
                // appear. A reply with neither key gets the upload-failed dialog, and a parse
                // error is only printed.
                if (response.toString().indexOf("IsSave") != -1) {
                    if (json.getString("IsSave").equals("1")) {
                        this.activity.photoUploadPending = false;
                    } else {
                        this.activity.showMessageDialog("上传图片数据失败。");
                    }
                } else if (response.toString().indexOf("hasPhoto") != -1) {
                    this.activity.showMessageDialog("已存在一张图片。");
                } else {
                    this.activity.showMessageDialog("上传图片数据失败。");
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }

    }
}
