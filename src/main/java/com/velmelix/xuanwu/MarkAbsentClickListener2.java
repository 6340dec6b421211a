/*
 * Asks for confirmation before marking the current student absent. The StudentMiss broadcast is
 * sent by MarkAbsentConfirmListener2, and only when the user picks the positive button.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class MarkAbsentClickListener2 implements View.OnClickListener {
    /**
     * 《标记为缺考》按钮点击事件
     */
    final ScanScoreActivity activity;
    MarkAbsentClickListener2(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 如果未评分人数为0，则显示Toast提示用户当前考试所有考生已评分完毕
        if (activity.unscoredCount == 0) {
            Toast toast = Toast.makeText(activity.context, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT);
            toast.show();
            // Returning here means no dialog is built when every student is already scored.
            return;
        }

        // 构建确认缺考对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setMessage("注意，您即将设置当前考生为缺考");
        builder.setTitle("提示");

        // 确认缺考对话框中的“是”按钮点击事件
        builder.setPositiveButton("是", new MarkAbsentConfirmListener2(this));

        // 确认缺考对话框中的“否”按钮点击事件
        builder.setNegativeButton("否", new MarkAbsentCancelListener(this));

        // 显示确认缺考对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
