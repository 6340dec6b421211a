/*
 * Handles the server reply to saving one student's remark in the multi-student score view. On an
 * exception it shows the upload failure dialog. On a reply whose result is "1" it either restores
 * the add-remark prompt for an empty remark or shows the remark followed by an edit icon and
 * writes the remark into that student's entry. The loading dialog is dismissed only by the
 * callback built for the last list position, so when one save is sent per student the dialog stays
 * up until that one runs.
 */
package com.velmelix.xuanwu;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.UpdateScoreRemark;

class RemarkSaveCallback implements FutureCallback<JsonObject> {
    final ScoreViewSeeNewActivity activity;
    /**
     * Index into scoreSheet.StudentScoreList of the student whose remark was saved; it also
     * decides whether this callback closes the loading dialog.
     */
    final int position;
    final String remark;

    RemarkSaveCallback(ScoreViewSeeNewActivity activity, int position, String remark) {
        this.activity = activity;
        this.position = position;
        this.remark = remark;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // Dismiss loading dialog
        if (position == activity.scoreSheet.StudentScoreList.size() - 1) {
            activity.loadingDialog.dismiss();
        }
        // If there is an error
        if (e != null) {
            // Show dialog
            ScoreViewSeeNewActivity.showUploadFailureDialog(activity);
        } else {
            Gson gson = new Gson();
            UpdateScoreRemark updateScoreRemark = gson.fromJson(result.toString(), UpdateScoreRemark.class);
            // Any result other than "1" leaves every view unchanged.
            if (updateScoreRemark.result.equals("1")) {
                //显示评语文本
                if (remark.equals("")) {
                    activity.addIcon.setVisibility(View.VISIBLE);
                    activity.addRemarkText.setVisibility(View.VISIBLE);
                    activity.remarkText.setVisibility(View.GONE);
                } else {
                    //对评语栏样式的设置
                    SpannableStringBuilder ssb = new SpannableStringBuilder(remark + "  icon");
                    CenteredImageSpan span = new CenteredImageSpan(activity, R.drawable.edit, 1);
                    ssb.setSpan(span, remark.length() + 2, remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.remarkText.setText(ssb);
                    activity.remarkText.setTextColor(activity.getResources().getColor(R.color.black));
                    //对添加评语栏的样式进行设置
                    activity.addIcon.setVisibility(View.GONE);
                    activity.addRemarkText.setVisibility(View.GONE);
                    activity.remarkText.setVisibility(View.VISIBLE);
                    // The stored Remark changes only on this branch; saving an empty remark leaves
                    // the entry's previous value in the list.
                    activity.scoreSheet.StudentScoreList.get(position).Remark = remark;
                }
            }
        }
    }
}
