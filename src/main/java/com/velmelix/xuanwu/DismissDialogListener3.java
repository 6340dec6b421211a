/*
 * Negative button of the mark-absent confirmation dialog; it only dismisses the dialog, so the
 * examinee's state stays as it was.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final MarkAbsentClickListener owner;
	DismissDialogListener3(MarkAbsentClickListener markAbsentClickListener) {
		owner = markAbsentClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
