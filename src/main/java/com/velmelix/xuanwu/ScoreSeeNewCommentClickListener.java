/*
 * Click handler that opens the comment screen with request code 1, passing the activity's current
 * comment as the "text" extra unless it is empty.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class ScoreSeeNewCommentClickListener implements View.OnClickListener {
    final ScoreViewSeeNewActivity activity;

    ScoreSeeNewCommentClickListener(ScoreViewSeeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommentActivity.class);
        // comment must already be non-null here, since equals is called on it directly.
        if (!activity.comment.equals("")) {
            intent.putExtra("text", activity.comment);
        }
        activity.startActivityForResult(intent, 1);
    }
}
