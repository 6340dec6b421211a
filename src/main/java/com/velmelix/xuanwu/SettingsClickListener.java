/*
 * Opens SettingActivity with the extra "activity" set to "Scan", marking this screen as the one
 * that launched it.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    /**
     * 系统设置点击事件监听器
     */
    final ScanScoreActivity activity;

    /**
     * 构造函数
     *
     * @param activity 活动类
     */
    SettingsClickListener(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 跳转到系统设置页面
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("activity", "Scan");
        activity.startActivity(intent);

    }

}
