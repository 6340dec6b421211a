/*
 * Opens the comment editor with request code 1, so its result comes back to the activity's
 * onActivityResult under that code.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.CommentActivity;

class CommentClickListener implements View.OnClickListener {
    final ScoredViewSeeOsceNowActivity activity;

    CommentClickListener(ScoredViewSeeOsceNowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, CommentActivity.class);
        // The current comment goes along as the "text" extra only when non-empty, so the editor
        // starts blank otherwise.
        if (!this.activity.comment.equals("")) {
            intent.putExtra("text", this.activity.comment);
        }
        this.activity.startActivityForResult(intent, 1);
    }
}
