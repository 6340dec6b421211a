/*
 * Asks before moving the current student to the end of the order. SkipStudentConfirmListener sends
 * the skip on the positive button, and SkipStudentCancelListener only closes the dialog.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class SkipStudentClickListener implements View.OnClickListener {
    /**
     * 跳过当前考生弹窗
     */
    final ScanScoreActivity activity;
    SkipStudentClickListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果未评分人数为0，则显示Toast提示用户当前考试所有考生已评分完毕
        if (activity.unscoredCount == 0) {
            Toast toast = Toast.makeText(activity.context, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // 创建AlertDialog.Builder对象
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
            // 设置AlertDialog的消息内容
            builder.setMessage("是否跳过当前考生的考试，其排考顺序将放到队尾");
            // 设置AlertDialog的标题
            builder.setTitle("提示");
            // 设置AlertDialog的确定按钮，点击后触发SkipStudentConfirmListener的点击事件
            builder.setPositiveButton("是", new SkipStudentConfirmListener(this));
            // Both listeners get this object, so the confirm side can reach the activity's sUid
            // when clicked.
            builder.setNegativeButton("否", new SkipStudentCancelListener(this));
            // 创建AlertDialog对象并显示
            AlertDialog alerter = builder.create();
            alerter.show();
        }
    }
}
