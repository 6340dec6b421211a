/*
 * Runs a call button's cooldown: each tick shows the remaining whole seconds on the activity's
 * call text over an alternate background, and finishing restores the background and label and
 * makes the button clickable again.
 */
package com.velmelix.xuanwu;

import android.os.CountDownTimer;

class CallCountdownTimer extends CountDownTimer {
    final ResponseActivity activity;

    CallCountdownTimer(ResponseActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.callStudentButton.setBackgroundResource(R.drawable.shape_button_new2);
        // Integer division truncates, so 9600 ms left shows 9秒.
        activity.callText.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        activity.callStudentButton.setBackgroundResource(R.drawable.shape_button_new);
        activity.callText.setText("呼叫");
        activity.callStudentButton.setClickable(true);
    }
}
