/*
 * Broadcast receiver that deletes one record from ScoredFragment2's shared static list. It matches
 * the intent's "id" extra against each record's "id" value as text, then sends message 7 to the
 * fragment's handler.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.velmelix.xuanwu.MyBroadcastReceiver;

/**
 * 删除某一条评分项
 */

class RemoveRecordReceiver extends MyBroadcastReceiver {
    final ScoredFragment2 fragment;

    RemoveRecordReceiver(ScoredFragment2 scoredFragment2) {
        this.fragment = scoredFragment2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action1 = intent.getStringExtra("completed");
        String action2 = intent.getStringExtra("undone");
        if (action1 != null) {
            if(action1.equals("completed")){

            }
        }

        // Only the first match is removed, and the break ends the loop right after the removal
        // shifts the later indexes. If the intent has no "id" extra, nothing changes and no
        // message is sent.
        for (int i = 0; i < ScoredFragment2.scoredRecords.size(); i++) {
            if (intent.getStringExtra("id") != null && ScoredFragment2.scoredRecords.get(i).get("id").toString().equals(intent.getStringExtra("id"))) {
                ScoredFragment2.scoredRecords.remove(i);
                //更新评分
                Message msg = new Message();
                msg.what = 7;
                fragment.handler.sendMessage(msg);
                break;
            }
        }
    }
}
