/*
 * Positive button of the back confirmation; it finishes the ScoreForGroupNewActivity reached
 * through the BackClickListener2, discarding its scores.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ConfirmBackListener  implements DialogInterface.OnClickListener {
    final BackClickListener2 parent;

    ConfirmBackListener(BackClickListener2 parent)
    { this.parent=parent; }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
