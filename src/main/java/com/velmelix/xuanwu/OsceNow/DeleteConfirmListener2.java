/*
 * Confirm handler for the long-press delete prompt. When the count field reads "1", it removes the
 * tapped student from the shared record list by U_ID. For any other count it removes every member
 * of the tapped group. It then refreshes the adapter from the whole list, or from the
 * search-filtered list while a search text is set, and saves the list under the user's key.
 * Finally it updates the pending count and switches back to the scan layout when no records
 * remain.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;
import android.view.View;

import com.tormeza.model.OrganizeStundentListModle;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener2 implements android.content.DialogInterface.OnClickListener {
    final ScanItemLongClickListener2 owner;
    /**
     * Row index in the adapter's current view. It is a student index in single mode and a group
     * index otherwise.
     */
    final int position;

    DeleteConfirmListener2(ScanItemLongClickListener2 onItemLongClick, int position) {
        owner = onItemLongClick;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Single mode applies only when the text is exactly "1". Any other text, including empty,
        // takes the group branch.
        if (owner.activity.studentCountEdit.getText() != null && owner.activity.studentCountEdit.getText().toString().equals("1")) {
            for (int i = 0; i < owner.activity.globalSetting.getRecordList().size(); i++) {
                // The tapped student is read from the adapter's current, possibly filtered, list.
                // So position is a visible row, not an index into the record list.
                if (owner.activity.scoreListAdapter.getStudentList().get(position).U_ID.toString().equals(owner.activity.globalSetting.getRecordList().get(i).U_ID)) {
                    owner.activity.globalSetting.getRecordList().remove(i);
                }
            }
            //有搜索状态时按搜索结果刷新列表
            if (owner.activity.searchText.equals("")) {
                owner.activity.scoreListAdapter.updateData(owner.activity.globalSetting.getRecordList());
            } else {
                // The filter runs on the updated record list, so the view keeps the active search
                // after the deletion.
                List<OrganizeStundentListModle.recordList> results = owner.activity.filterStudents(owner.activity.searchText,owner.activity.globalSetting.getRecordList());
                owner.activity.scoreListAdapter.updateData(results);
            }
            // Saved under the same U_ID + "--" key that the clear-list handler uses.
            owner.activity.userInfoStore.saveList(owner.activity.globalSetting.getLoginInfo().U_ID + "--", owner.activity.globalSetting.getRecordList());
            if(owner.activity.globalSetting.getRecordList() != null){
                if (owner.activity.globalSetting.getRecordList().size() == 0) {
                    // When the list becomes empty, the view switches back to the scan layout.
                    owner.activity.scanActivityLayout.setVisibility(View.VISIBLE);
                    owner.activity.mainActivityLayout.setVisibility(View.GONE);
                }
                // Shows the remaining record count. For example, 3 records left gives "待评分：3人次".
                owner.activity.scoredStuCountText.setText("待评分：" + owner.activity.globalSetting.getRecordList().size() + "人次");
            }else{
                owner.activity.scoredStuCountText.setText("待评分：" + "0" + "人次");
            }
        }else{
            // The tapped group's IDs are copied first because the adapter's groups are rebuilt
            // from the record list after the removal.
            List<String > groupedIds = new ArrayList<String>();
            for(int i = 0;i < owner.activity.scoreListAdapter.getGroupedStudents().get(position).size();i++){
                groupedIds.add(owner.activity.scoreListAdapter.getGroupedStudents().get(position).get(i).U_ID);
            }
            // The loop walks backwards so that removing index i does not shift entries still to be
            // visited, and the inner loop stops at the first match. Example: for the list [A,B,C]
            // and group {A,C}, i=2 removes C, i=1 keeps B and i=0 removes A, which leaves [B].
            for (int i = owner.activity.globalSetting.getRecordList().size() - 1; i >= 0; i--) {
                for(int j = 0;j < groupedIds.size();j++)
                if (groupedIds.get(j).toString().equals(owner.activity.globalSetting.getRecordList().get(i).U_ID.toString())) {
                    owner.activity.globalSetting.getRecordList().remove(i);
                    break;
                }
            }
            groupedIds.clear();
            //有搜索状态时按搜索结果刷新列表
            if(owner.activity.searchText.equals("")){
                // The count text sets both the chunk size for partitionList and the group size
                // given to the adapter. The width passed is the list width minus 20 dp converted
                // to pixels.
                owner.activity.scoreListAdapter.setPagedItems(OsceNowScanActivity.partitionList(owner.activity.globalSetting.getRecordList(),Integer.valueOf(owner.activity.studentCountEdit.getText().toString())),Integer.valueOf(owner.activity.studentCountEdit.getText().toString()),owner.activity.mainList.getWidth() - DeviceUtils.dpToPx(owner.activity,20.0F));
            }else{
                // With a search active, the regrouped list is filtered by the search text before
                // paging, and the full list width is passed.
                owner.activity.scoreListAdapter.setPagedItems(owner.activity.filterStudentGroups(owner.activity.searchText,OsceNowScanActivity.partitionList(owner.activity.globalSetting.getRecordList(), Integer.valueOf(owner.activity.studentCountEdit.getText().toString()))), Integer.valueOf(owner.activity.studentCountEdit.getText().toString()),owner.activity.mainList.getWidth());
            }
            owner.activity.userInfoStore.saveList(owner.activity.globalSetting.getLoginInfo().U_ID + "--", owner.activity.globalSetting.getRecordList());
            if(owner.activity.globalSetting.getRecordList() != null){
                if (owner.activity.globalSetting.getRecordList().size() == 0) {
                    owner.activity.scanActivityLayout.setVisibility(View.VISIBLE);
                    owner.activity.mainActivityLayout.setVisibility(View.GONE);
                }
                owner.activity.scoredStuCountText.setText("待评分：" + owner.activity.globalSetting.getRecordList().size() + "人次");
            }else{
                owner.activity.scoredStuCountText.setText("待评分：" + "0" + "人次");
            }
        }
    }
}
