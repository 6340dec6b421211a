/*
 * Dialog button handler that only dismisses the dialog it was clicked in, for any button pressed.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
  final MainActivity activity;

  CancelDialogListener2( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    dialog.dismiss();
  }
}
