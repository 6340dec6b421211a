/*
 * Finishes CommentActivity when the cancel view is tapped, closing the screen without saving
 * anything here.
 */
package com.velmelix.xuanwu;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CancelClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
