/*
 * Reacts to a tap on row i of AddStundentsActivity's organization list. The row's RowNo becomes
 * the selected role. The row is then either treated as a leaf, which clears the teacher and
 * student selections, hides both lists and shows a toast, or opened, which stores its O_ID and
 * loads the organizations beneath it. Either way, the tapped row becomes the highlighted one.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class OrganizationItemClick implements AdapterView.OnItemClickListener { final AddStundentsActivity activity; OrganizationItemClick(AddStundentsActivity activity){this.activity=activity;} 
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            // When RowNo is null, selectedRole keeps its previous value.
            if(activity.organizeList.record_list.get(i).RowNo!=null) {
                activity.selectedRole = activity.organizeList.record_list.get(i).RowNo;//用RowNo代替角色
            }
            // A StuCount or RowNo of "0" counts as having no lower level; a null RowNo is not
            // treated as "0".
            if(activity.organizeList.record_list.get(i).StuCount.equals("0")||"0".equals(activity.organizeList.record_list.get(i).RowNo)){
                activity.teacherAdapter.selectedIndex = -1;
                activity.studentAdapter.selectedIndex = -1;
                activity.organizeAdapter.selectedIndex = i;
                activity.organizeAdapter.notifyDataSetChanged();
                activity.teacherListView.setVisibility(View.INVISIBLE);
                activity.studentListView.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "无下级组织机构", Toast.LENGTH_SHORT).show();
            }else{
                activity.selectedOrganizId = activity.organizeList.record_list.get(i).O_ID;
                // O_ID must parse as a decimal integer, or Integer.valueOf throws
                // NumberFormatException.
                activity.loadOrganizations(Integer.valueOf(activity.organizeList.record_list.get(i).O_ID), 1);
                activity.organizeAdapter.selectedIndex = i;
                activity.organizeAdapter.notifyDataSetChanged();
                activity.teacherAdapter.selectedIndex = -1;
                activity.studentAdapter.selectedIndex = -1;
            }
        }
    }
