/*
 * Drives the call button's countdown. Each tick writes the remaining whole seconds over the timed
 * background. The finish restores the normal background, the original label and clickability.
 */
package com.velmelix.xuanwu;

import android.os.CountDownTimer;

class ButtonCountdownTimer extends CountDownTimer {

    final CountdownButtonClickListener clickListener;
    ButtonCountdownTimer(CountdownButtonClickListener clickListener, long i, long j) {
        super(i, j);
        this.clickListener = clickListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 设置按钮背景为定时按钮背景
        clickListener.button.setBackgroundResource(R.drawable.shape_button_time);
        // 设置按钮文本为剩余时间
        clickListener.button.setText((millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        // 设置按钮背景为普通按钮背景
        clickListener.button.setBackgroundResource(R.drawable.shape_button);
        // 恢复按钮文本
        clickListener.button.setText(R.string.call_number_in);
        // 设置按钮可点击
        clickListener.button.setClickable(true);
    }
}
