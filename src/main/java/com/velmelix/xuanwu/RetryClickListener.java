/*
 * Retry button of a dialog; it calls loadLocalStudent on the activity again so the local student
 * data is loaded once more.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    /**
     *  点击重试按钮重新获取本地学生数据
     */
    final ScanScoreActivity activity;
    RetryClickListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 重试按钮被点击，调用loadLocalStudent()方法重新加载本地学生信息
        activity.loadLocalStudent();
    }
}
