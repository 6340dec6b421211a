/*
 * Opens the ScanError screen. It first writes "0" under "putExtra" in the user_info preferences,
 * then passes the activity's static markSheet as the "infos" extra.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ScanErrorClickListener2 implements View.OnClickListener {
    /**
     *  点击扫描异常打开扫描异常页面
     */
    final ScanScoreActivity activity;
    ScanErrorClickListener2(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 获取 SharedPreferences 对象
        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        
        // 创建一个 Intent 对象，用于启动 ScanError 活动
        Intent intent = new Intent(activity, ScanError.class);
        
        // 将字符串"0"存储在 SharedPreferences 中
        sharedPreferences.edit().putString("putExtra", "0").commit();
        
        // 将数据传递给 Intent 对象
        intent.putExtra("infos", ScanScoreActivity.markSheet);
        
        // 启动 ScanError 活动
        activity.startActivity(intent);


    }
}
