/*
 * Starts CommentActivity with request code 1, so its reply reaches ScoreActivity's
 * onActivityResult under that code. The remark is passed as "text" only when it is not empty.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class OpenCommentClickListener2 implements View.OnClickListener {

    final ScoreActivity activity;

    OpenCommentClickListener2(ScoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent skipIntent = new Intent(this.activity, CommentActivity.class);
        if (!this.activity.remarkText.equals("")) {
            skipIntent.putExtra("text", this.activity.remarkText);
        }
        this.activity.startActivityForResult(skipIntent, 1);
    }

}
