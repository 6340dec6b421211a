/*
 * Receives the server reply to an absent upload for one student. On success it updates that
 * student's row in the adapter list, sends a local broadcast and refreshes the list.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.HashMap;
import java.util.Iterator;

class AbsentUploadCallback implements FutureCallback<JsonObject> {
    final ExamListAdapter adapter;
    final String userId;

    AbsentUploadCallback(ExamListAdapter listAdapter, String s)
    {
        adapter = listAdapter;
        userId = s;
    }

    // 处理缺考标记回调 - 通过JsonObject返回及时刷新UI状态
    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject)
    {
        try
        {
            // Success needs no exception, a "result" field, and that field reading "1" ignoring
            // case. Any other reply leaves the list untouched.
            if(exception == null && jsonobject.has("result") && jsonobject.get("result").getAsString().equalsIgnoreCase("1"))
            {
                Iterator iterator = adapter.items.iterator();
                HashMap map;
                String s;
                do
                {
                    if(!iterator.hasNext())
                        return;
                    map = (HashMap)iterator.next();
                    s = (String)map.get("U_ID");
                } while(userId != s && (userId == null || !userId.equals(s)));
                map.put("itemZhuangtai", "缺考");
                Intent intent = new Intent("com.tellyes.osce.MainLayoutUpload");
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                adapter.notifyDataSetChanged();
            }
        }
        catch(Exception exception1)
        {
        }
    }
}
