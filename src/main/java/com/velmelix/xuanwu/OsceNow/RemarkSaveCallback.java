/*
 * Completion callback for the remark upload. On success it writes the remark to the local
 * studentinfo row keyed by the intent's uuid and updates the comment area of the scored view. It
 * also copies the remark into the cached record list the screen was opened from. The loading
 * dialog is dismissed first in every case. A network error, or a reply whose result is not "1",
 * shows the upload error and changes nothing locally.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.DeleteMarksheet;
import com.velmelix.db.DatabaseManager;
import com.velmelix.xuanwu.CenteredImageSpan;
import com.velmelix.xuanwu.OsceNow.local.ScoredFragment2;
import com.velmelix.xuanwu.R;

class RemarkSaveCallback implements FutureCallback<JsonObject> {
    final ScoredViewSeeOsceNowActivity activity;
    final String remark;

    RemarkSaveCallback(ScoredViewSeeOsceNowActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    public void onCompleted(Exception error, JsonObject result) {
        this.activity.loadingDialog.dismiss();
        if (error != null) {
            ScoredViewSeeOsceNowActivity.showUploadError(this.activity);
        } else {
            // The reply is parsed again from its JSON text into DeleteMarksheet; only its result
            // field is read here.
            DeleteMarksheet delete = new Gson().fromJson(result.toString(), DeleteMarksheet.class);
            // Only result "1" means the server stored the remark; any other reply is a failed upload.
            if (!"1".equals(delete.result)) {
                ScoredViewSeeOsceNowActivity.showUploadError(this.activity);
                return;
            }
            // The database is opened through the shared manager and closed right after the single
            // update, so the open and close calls stay paired.
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Prefixing an empty string means the where argument is never null: a missing uuid
            // extra becomes the text "null".
            String uuid = "" + this.activity.getIntent().getStringExtra("uuid");
            ContentValues values = new ContentValues();
            values.put("remark", this.remark);
            // Every row whose uu_id equals the uuid gets the new remark; if none match, nothing is
            // stored but the screen still updates below.
            db.update("studentinfo", values, "uu_id = ?", new String[] { uuid });
            DatabaseManager.getInstance().closeDatabase();
            // An empty remark means the comment was cleared: the add icon and its prompt come back
            // and the comment text is hidden.
            if (this.remark.equals("")) {
                this.activity.addIcon.setVisibility(View.VISIBLE);
                this.activity.addText.setVisibility(View.VISIBLE);
                this.activity.commentText.setVisibility(View.GONE);
                // The "position" extra is parsed with Integer.valueOf, so it must be present and
                // numeric; the record at that index in the chosen list has its "comment" replaced.
                if ((this.activity.getIntent().getStringExtra("activity") != null) && (this.activity.getIntent().getStringExtra("activity").equals("1"))) {
                    // The "activity" extra picks which cached list gets the remark: "1" the scored
                    // list, "0" the scan list, any other the task's score list.
                    ScoredFragment2.scoredRecords.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                } else if ((this.activity.getIntent().getStringExtra("activity") != null) && (this.activity.getIntent().getStringExtra("activity").equals("0"))) {
                    OsceNowScanActivity.scoreRows.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                } else {
                    CheckScoreSeeActivity.scoreRecords.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                }
            } else {
                // Two spaces and a placeholder word are appended so the edit icon can cover the
                // word: for remark "ok" the text is "ok  icon" and the span runs from index 4 to
                // 8, exactly "icon".
                SpannableStringBuilder sb = new SpannableStringBuilder(this.remark + "  icon");
                sb.setSpan(new CenteredImageSpan(this.activity.activityContext, R.drawable.edit, 1), this.remark.length() + 2, this.remark.length() + "  icon".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.activity.commentText.setText(sb);
                this.activity.commentText.setTextColor(this.activity.getResources().getColor(R.color.black));
                this.activity.addIcon.setVisibility(View.GONE);
                this.activity.addText.setVisibility(View.GONE);
                this.activity.commentText.setVisibility(View.VISIBLE);
                // The cached-list update repeats the cleared case, chosen by the same "activity"
                // extra.
                if ((this.activity.getIntent().getStringExtra("activity") != null) && (this.activity.getIntent().getStringExtra("activity").equals("1"))) {
                    ScoredFragment2.scoredRecords.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                } else if ((this.activity.getIntent().getStringExtra("activity") != null) && (this.activity.getIntent().getStringExtra("activity").equals("0"))) {
                    OsceNowScanActivity.scoreRows.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                } else {
                    CheckScoreSeeActivity.scoreRecords.get(Integer.valueOf(this.activity.getIntent().getStringExtra("position"))).put("comment", this.remark);
                }
            }
        }
    }
}
