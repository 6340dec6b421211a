/*
 * Handles the asynchronous CheckExamStatus reply started by SubmitClickListener4's submit click.
 * When the reply's "result" is "-2", it shows a non-cancelable dialog with the server's "msg", and
 * its OK button hands off to ExamStatusDialogListener to end the session.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CheckExamStatusCallback implements FutureCallback<JsonObject> {

    /**
     * Gives the dialog and its listener access to the ScoreActivity that started the check.
     */
    final SubmitClickListener4 parent;

    CheckExamStatusCallback(SubmitClickListener4 parent){
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // A request error reported in e is dropped without notice.
        if (e == null) {
            try {
                // Rebuilding the reply as an org.json object lets getString throw JSONException on
                // a missing key, which the catch logs. Any result other than "-2" is ignored.
                JSONObject jsonObj = new JSONObject(jsonObject.toString());
                if(jsonObj.getString("result").equals("-2")) {
                    new AlertDialog.Builder(parent.activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(jsonObj.getString("msg")).setCancelable(false)
                            .setPositiveButton("确定", new ExamStatusDialogListener(this)).show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

}
