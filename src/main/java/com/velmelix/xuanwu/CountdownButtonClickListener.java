/*
 * Handles the call button. When unscored students remain, it locks the button, starts a
 * ButtonCountdownTimer that unlocks it again, and broadcasts an Examination call. With none left,
 * it only shows a toast.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class CountdownButtonClickListener implements View.OnClickListener {
    /**
     *  点击叫号按钮倒计时
     */
    final ScanScoreActivity activity;
    final TextView button;
    CountdownButtonClickListener(final ScanScoreActivity activity, TextView countDownButton) {
        this.activity = activity;
        this.button = countDownButton;
    }

    @Override
    public void onClick(View v) {
        // 如果未评分人数为0，则显示Toast提示用户当前考试所有考生已评分完毕
        if (activity.unscoredCount == 0) {
            Toast toast = Toast.makeText(activity.context, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // 设置倒计时按钮不可点击
            button.setClickable(false);
            // 启动倒计时器
            activity.countDownTimer = new ButtonCountdownTimer(this, 10000, 10);
            activity.countDownTimer.start();

            // 发送广播通知叫号考生
            Intent newintent = new Intent();
            newintent.setAction("com.upload.BroadcastReceiver");
            newintent.putExtra("sendContent", "Examination");
            activity.sendBroadcast(newintent);
        }
    }
}
