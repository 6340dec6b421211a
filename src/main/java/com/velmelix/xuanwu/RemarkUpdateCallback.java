/*
 * Handles the server reply to saving the remark on a single score sheet. It dismisses the loading
 * dialog before anything else, then shows the upload failure dialog on an exception. On a result
 * of "1" it switches between the add-remark prompt for an empty remark and the remark text with a
 * trailing edit icon. A non-empty remark is also copied into markSheet.Remark so the loaded sheet
 * matches what the server accepted.
 */
package com.velmelix.xuanwu;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.UpdateScoreRemark;

class RemarkUpdateCallback implements FutureCallback<JsonObject> {
    final ScoreViewSeeActivity activity;
    final String remark;

    RemarkUpdateCallback(ScoreViewSeeActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // Dismiss loading dialog
        activity.loadingDialog.dismiss();

        // If there is an error
        if (e != null) {
            // Show dialog
            ScoreViewSeeActivity.showUploadFailureDialog(activity);
        } else {

            UpdateScoreRemark resultJson = new Gson().fromJson(result.toString(), UpdateScoreRemark.class);
            // Other result values leave the remark views as they were.
            if (resultJson.result.equals("1")) {
                //对评语栏进行展示
                if (remark.equals("")) {
                    activity.addRemarkLayout.setVisibility(View.VISIBLE);
                    activity.addIcon.setVisibility(View.VISIBLE);
                    activity.remarkText.setVisibility(View.GONE);
                } else {
                    //对评语栏样式的设置
                    SpannableStringBuilder ssb = new SpannableStringBuilder(remark + "  icon");
                    CenteredImageSpan span = new CenteredImageSpan(activity, R.drawable.edit, 1);
                    ssb.setSpan(span, remark.length() + 2, remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.remarkText.setText(ssb);
                    activity.remarkText.setTextColor(activity.getResources().getColor(R.color.black));
                    //对添加评语栏的样式进行设置
                    activity.addRemarkLayout.setVisibility(View.GONE);
                    activity.addIcon.setVisibility(View.GONE);
                    activity.remarkText.setVisibility(View.VISIBLE);
                    activity.markSheet.Remark = remark;
                }
            }

        }
    }
}
