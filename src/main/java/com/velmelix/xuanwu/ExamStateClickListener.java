/*
 * Dialog button handler that sets the status of the student at one position to absent (缺考) or not
 * yet examined (未考), depending on the flag it was built with.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import java.util.HashMap;

class ExamStateClickListener implements DialogInterface.OnClickListener {
    final boolean absent;
    final int position;
    final AbsentMarkLongClickListener owner;

    /**
     * value chooses absent when true and not yet examined when false; pos indexes the owner's
     * activity.studentList.
     */
    ExamStateClickListener(AbsentMarkLongClickListener owner,boolean value,int pos)
    {
        this.owner=owner; this.absent=value; this.position=pos;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The status is written both to the studentList entry and to every entry in the
        // application's itemList that has the same U_ID, so the two lists agree.
        if (absent) {
            this.owner.activity.studentList.get(position).put("itemZhuangtai", "缺考");
            for (HashMap<String, Object> item : this.owner.setting.itemList) {
                if (this.owner.activity.studentList.get(position).get("U_ID").equals((String) item.get("U_ID"))) {
                    item.put("itemZhuangtai", "缺考");
                }
                this.owner.activity.studentAdapter.setItems(this.owner.activity.studentList);
            }

        } else {
            this.owner.activity.studentList.get(position).put("itemZhuangtai", "未考");
            for (HashMap<String, Object> item : this.owner.setting.itemList) {
                if (this.owner.activity.studentList.get(position).get("U_ID").equals((String) item.get("U_ID"))) {
                    item.put("itemZhuangtai", "未考");
                }
            }
            // The adapter is refreshed once, after all matching entries are updated.
            this.owner.activity.studentAdapter.setItems(this.owner.activity.studentList);

        }
    }
}
