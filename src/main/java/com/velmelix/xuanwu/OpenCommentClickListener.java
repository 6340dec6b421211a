/*
 * Starts CommentActivity for result with request code 1. The current remark goes along as the
 * "text" extra only when it is non-empty, so the comment screen otherwise opens without it.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class OpenCommentClickListener  implements View.OnClickListener {

    final ScoreActivity activity;

    OpenCommentClickListener(ScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent skipIntent = new Intent(this.activity, CommentActivity.class);
        if (!activity.remarkText.equals("")) {
            skipIntent.putExtra("text", this.activity.remarkText);
        }
        this.activity.startActivityForResult(skipIntent, 1);
    }

}
