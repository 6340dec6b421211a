/*
 * Click handler that opens the comment screen and waits for its result, passing the activity's
 * current remark as the "text" extra only when there is one.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class OpenCommentClickListener3 implements View.OnClickListener {
    final ScoreViewSeeActivity activity;

    OpenCommentClickListener3(ScoreViewSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommentActivity.class);
        // A null remark is replaced by an empty string on the activity itself, so the equals call
        // below and later readers get a non-null value.
        if (activity.remark == null) {
            activity.remark = "";
        }
        if (!activity.remark.equals("")) {
            intent.putExtra("text", activity.remark);
        }
        // Request code 1 lets the activity's result handling tell this reply apart from other
        // launched screens.
        activity.startActivityForResult(intent, 1);
    }
}
