/*
 * OK handler for the notice shown when a row cannot yet be marked absent; it only dismisses the
 * dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class AbsentNoticeOkListener implements DialogInterface.OnClickListener {
    final AbsentClickListener outer;

    AbsentNoticeOkListener(AbsentClickListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
