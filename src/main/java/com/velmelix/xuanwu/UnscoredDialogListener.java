/*
 * OK handler for the unscored-items dialog; its empty body means the button only closes the dialog
 * and the list stays on the selected item.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredDialogListener implements DialogInterface.OnClickListener {

    final SubmitClickListener4 parent;

    UnscoredDialogListener(SubmitClickListener4 parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dI, int i) {
    }

}
