/*
 * OK handler for the notice StudentListCallback7 shows when the current student is missing from
 * the list; it closes the scoring activity.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final StudentListCallback7 owner;

    FinishDialogListener(StudentListCallback7 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finish();
    }

}
