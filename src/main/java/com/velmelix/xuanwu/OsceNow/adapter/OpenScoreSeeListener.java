/*
 * Starts CheckScoreSeeActivity for the task record at the position captured when CheckListAdapter
 * bound the row, passing its id, mode, student count, mark sheet count and decoded name.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.OsceNow.CheckScoreSeeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class OpenScoreSeeListener implements View.OnClickListener {
    final int position;
    final CheckListAdapter adapter;

    OpenScoreSeeListener(CheckListAdapter checkListAdapter, int position) {
        this.adapter = checkListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                CheckScoreSeeActivity.class);
        intent.putExtra("checkId", adapter.checkInfo.recordlist.get(position).Task_ID);
        intent.putExtra("Exam_Mode",adapter.checkInfo.recordlist.get(position).Exam_Mode);
        intent.putExtra("Student_Count",adapter.checkInfo.recordlist.get(position).Student_Count);
        // The count is sent as a string, e.g. three entries in Ms_List give "3"; Ms_List must be
        // non-null.
        intent.putExtra("markSheetCount", adapter.checkInfo.recordlist.get(position).Ms_List.size() + "");
        try {
            // If decoding throws, the activity still starts, only without a checkName extra.
            intent.putExtra("checkName", URLDecoder.decode(adapter.checkInfo.recordlist.get(position).Task_Name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        adapter.context.startActivity(intent);
    }
}
