/*
 * Starts OsceNowScanActivity for a task record in CheckListAdapter, finding the record through the
 * position stored as the clicked view's tag. Before starting, it puts the page index and the
 * record's unsubmitted users on the shared GlobalSetting and sends the record's fields as intent
 * extras.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;

import java.io.Serializable;

class OpenScanListener implements View.OnClickListener {
    final CheckListAdapter adapter;

    OpenScanListener(CheckListAdapter checkListAdapter) {
        this.adapter = checkListAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                OsceNowScanActivity.class);
        intent.putExtra("checkScore", "1");

        // The tag must be the Integer set in CheckListAdapter.getView; filterUnsubmitted keeps
        // only users at status "0" or "-1".
        adapter.globalSetting.setCurrentPage((Integer) v.getTag());
        adapter.globalSetting.setUserList(adapter.filterUnsubmitted(adapter.checkInfo.recordlist.get((Integer) v.getTag()).User_List));
        intent.putExtra("infos", (Serializable) adapter.checkInfo.recordlist.get((Integer) v.getTag()).Ms_List);
        // Task_Name is sent as stored, without the URL decoding applied for display.
        intent.putExtra("checkName", adapter.checkInfo.recordlist.get((Integer) v.getTag()).Task_Name);
        intent.putExtra("checkId", adapter.checkInfo.recordlist.get((Integer) v.getTag()).Task_ID);
        intent.putExtra("Exam_Mode", adapter.checkInfo.recordlist.get((Integer) v.getTag()).Exam_Mode);
        intent.putExtra("SelMsCount", adapter.checkInfo.recordlist.get((Integer) v.getTag()).SelMsCount);
        intent.putExtra("Student_Count", adapter.checkInfo.recordlist.get((Integer) v.getTag()).Student_Count);
        adapter.context.startActivity(intent);
    }
}
