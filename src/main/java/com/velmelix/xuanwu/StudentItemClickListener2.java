/*
 * Opens a score view for the tapped student. It records the row's U_ID as currentTag on the
 * application object and picks the screen from the login's E_Type.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class StudentItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * 学生列表点击事件
     */
    final ScanScoreActivity activity;
    StudentItemClickListener2(final ScanScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // 获取点击的学生信息Map集合 listView
        HashMap<String, Object> map = (HashMap<String, Object>)((ListView) a).getItemAtPosition(position);
        // 获取目标信息
        String uid = (String) map.get("U_ID");
        String stuStatus = (String) map.get("itemZhuangtai");
        GlobalSetting userSocre = (GlobalSetting) activity.getApplication();
        // Set before the screen starts, so the tag is in place when that screen opens.
        userSocre.currentTag = uid;
        // 根据登录信息中的 E_Type 打开不同的评分查看页面
        if (!userSocre.getLoginInfo().E_Type.equals("1")) {
            // 创建 ScoreViewSeeActivity 的 Intent 对象
            Intent intent = new Intent(activity.context, ScoreViewSeeActivity.class);
            // 启动 ScoreViewSeeActivity
            activity.startActivity(intent);

        } else {
            // 创建 ScoreViewSeeNewActivity 的 Intent 对象
            Intent intent = new Intent(activity.context, ScoreViewSeeNewActivity.class);
            // 启动 ScoreViewSeeNewActivity
            activity.startActivity(intent);
        }
    }
}
