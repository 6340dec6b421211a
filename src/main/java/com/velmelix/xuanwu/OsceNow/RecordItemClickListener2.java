/*
 * Handles taps on the student list: stores the tapped record's O_ID and, when present, its RowNo
 * on the activity, then marks that row selected and redraws the list.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener2 implements AdapterView.OnItemClickListener {
    final AddStundentsActivity activity;

    RecordItemClickListener2(AddStundentsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedOrganizId = this.activity.studentList.record_list.get(position).O_ID;
        // A null RowNo leaves the previously selected role in place instead of clearing it.
        if (this.activity.studentList.record_list.get(position).RowNo != null) {
            this.activity.selectedRole = this.activity.studentList.record_list.get(position).RowNo;
        }
        this.activity.studentAdapter.selectedIndex = position;
        this.activity.studentAdapter.notifyDataSetChanged();
    }
}
