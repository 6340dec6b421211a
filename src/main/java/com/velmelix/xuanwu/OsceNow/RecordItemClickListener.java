/*
 * List item handler for the organization list of AddStundentsActivity (teacherList.record_list).
 * It stores the clicked row's O_ID on the activity, and also its RowNo when that is not null. If
 * the row has no sub-organizations, it highlights the row, hides studentListView and shows a
 * toast. Otherwise it loads the next organization level and highlights the row. In both cases the
 * student adapter's selection is cleared.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final AddStundentsActivity activity;

    RecordItemClickListener(AddStundentsActivity acti) {
        this.activity = acti;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long ids) {
        this.activity.selectedOrganizId = this.activity.teacherList.record_list.get(position).O_ID;
        if (!(this.activity.teacherList.record_list.get(position).RowNo == null)) {
            this.activity.selectedRole = this.activity.teacherList.record_list.get(position).RowNo;
        }
        // A StuCount or RowNo of "0" is treated as having no sub-organizations. A null RowNo
        // is not treated as "0".
        if (this.activity.teacherList.record_list.get(position).StuCount.equals("0") || "0".equals(this.activity.teacherList.record_list.get(position).RowNo)) {
            this.activity.teacherAdapter.selectedIndex = position;
            this.activity.teacherAdapter.notifyDataSetChanged();
            this.activity.studentListView.setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity, "无下级组织机构", Toast.LENGTH_SHORT).show();
        } else {
            // O_ID goes through Integer.valueOf, so a non-numeric id throws NumberFormatException.
            // The second argument, 2, is passed as is.
            this.activity.loadOrganizations(Integer.valueOf(this.activity.teacherList.record_list.get(position).O_ID).intValue(), 2);
            this.activity.teacherAdapter.selectedIndex = position;
            this.activity.teacherAdapter.notifyDataSetChanged();
        }
        // Setting selectedIndex to -1 and refreshing clears the student list's highlight after
        // every organization click.
        this.activity.studentAdapter.selectedIndex = -1;
        this.activity.studentAdapter.notifyDataSetChanged();
    }
}
