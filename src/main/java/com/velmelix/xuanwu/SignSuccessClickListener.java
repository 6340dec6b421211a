/*
 * Confirms a signature by saving it through the activity and setting signed to true, which lets
 * SubmitClickListener proceed. It also switches to the second border drawable and shows a success
 * text.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SignSuccessClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    SignSuccessClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.saveSignature();
        activity.signed = true;
        activity.signLayout.setBackgroundResource(R.drawable.et_border1);
        activity.signStatusView.setText("签名成功");
    }
}
