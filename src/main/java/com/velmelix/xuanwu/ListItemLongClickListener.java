/*
 * Logs the long-pressed row position and returns false, so the long press is reported as not
 * consumed and other handling can proceed.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final MainActivity activity;

  ListItemLongClickListener( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
    Log.e( "ListView", "onItemLongClick:" + arg2 );

    return false;
  }
}
