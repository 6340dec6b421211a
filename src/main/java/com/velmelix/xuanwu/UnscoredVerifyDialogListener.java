/*
 * OK handler for the hidden-score verification dialog; the empty body means the button only closes
 * it and the selected unscored item stays in view.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class UnscoredVerifyDialogListener implements DialogInterface.OnClickListener {

    final SubmitClickListener4 parent;

    UnscoredVerifyDialogListener(SubmitClickListener4 parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dI, int i) {
    }

}
