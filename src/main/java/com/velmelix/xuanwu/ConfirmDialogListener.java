/*
 * Dialog button handler whose only action is dismissing the dialog it was clicked in.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  ConfirmDialogListener( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    dialog.dismiss();
  }
}
