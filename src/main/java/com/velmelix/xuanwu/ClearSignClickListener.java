/*
 * Undoes a signature. It clears the drawing and sets signed to false, so SubmitClickListener asks
 * for a signature again. It also shows the hint again, restores the plain border and empties the
 * status text.
 */
package com.velmelix.xuanwu;

import android.view.View;

class ClearSignClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    ClearSignClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signatureView.clear();
        activity.signed = false;
        activity.signHintView.setVisibility(View.VISIBLE);
        activity.signLayout.setBackgroundResource(R.drawable.et_border);
        activity.signStatusView.setText("");
    }
}
