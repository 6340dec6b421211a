/*
 * Clears the comment screen's edit text when the attached view is clicked; no other state changes.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ClearCommentListener implements View.OnClickListener{
    final CommentActivity activity;

    ClearCommentListener(CommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editText.setText("");
    }
}
