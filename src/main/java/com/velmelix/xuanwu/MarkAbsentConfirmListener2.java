package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcasts "StudentMiss " followed by JSON {"Student_ID": sUid} on the same action as the skip.
 * It logs under the "StudentJump" tag.
 */
class MarkAbsentConfirmListener2 implements DialogInterface.OnClickListener {
    /**
     * “是”按钮点击事件
     */
    final MarkAbsentClickListener2 parent;
    MarkAbsentConfirmListener2(MarkAbsentClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // 创建一个 Gson 对象，用于生成 JSON 数据
        Gson gson = new Gson();
        
        // 创建一个 Map 对象，用于存储参数
        Map<String, String> params = new HashMap<String, String>();
        
        // 将参数添加到 Map 对象中
        params.put("Student_ID", parent.activity.sUid);
        
        // 将参数转换为 JSON 格式
        String Msg = "StudentMiss " + gson.toJson(params);
        
        // 输出日志
        Log.i("StudentJump", Msg);
        
        // 创建一个 Intent 对象，用于发送广播
        Intent newintent = new Intent();
        
        // 设置 Intent 对象的动作
        newintent.setAction("com.upload.BroadcastReceiver");
        
        // 将参数传递给 Intent 对象
        newintent.putExtra("sendContent", Msg);
        
        // 发送广播
        parent.activity.sendBroadcast(newintent);
    }
}
