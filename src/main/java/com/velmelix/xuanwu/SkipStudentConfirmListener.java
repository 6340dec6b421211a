/*
 * Sends the skip request for the current student as a broadcast once the user confirms the prompt.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class SkipStudentConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 确认跳过当前考生
     */
    final SkipStudentClickListener parent;
    SkipStudentConfirmListener(SkipStudentClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Student_ID", parent.activity.sUid);
        // 将参数转换为 JSON 格式
        String Msg = "StudentJump " + gson.toJson(params);
        Log.i("StudentJump", Msg);
        // 创建意图并设置动作和附加数据
        Intent newintent = new Intent();
        // Same action and sendContent key as the call and absent broadcasts; those differ from
        // this one only in the content text.
        newintent.setAction("com.upload.BroadcastReceiver");
        newintent.putExtra("sendContent", Msg);
        // 发送意图
        parent.activity.sendBroadcast(newintent);
    }
}
