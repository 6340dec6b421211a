/*
 * Click handler that opens the signature pad dialog, giving it the activity's handler and a
 * callback that takes the drawn signature.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.WritePadDialog;

class ShowSignDialogClickListener implements View.OnClickListener {
    final ScoreViewActivity activity;

    ShowSignDialogClickListener(ScoreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The callback gets this listener so it can reach the activity when the signature arrives.
        WritePadDialog writeTabletDialog = new WritePadDialog(activity, new SignatureBitmapCallback2(this), activity.handler);
        writeTabletDialog.show();
    }
}
