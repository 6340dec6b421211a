/*
 * Dialog button handler that does nothing when clicked; it neither dismisses the dialog nor
 * touches the activity.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  NoOpClickListener( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    return;
  }
}
