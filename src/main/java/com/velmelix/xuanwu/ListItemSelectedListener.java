/*
 * Logs row selection changes under the ListView tag, with the selected position, and logs when the
 * selection is cleared; neither callback changes any state.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final MainActivity activity;

  ListItemSelectedListener ( MainActivity activity ){
    this.activity = activity;
  }

  @Override
  public void onItemSelected( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
    Log.e( "ListView", "onItemSelected:" + arg2 );
  }

  @Override
  public void onNothingSelected( AdapterView<?> arg0 ) {
    Log.e( "ListView", "onNothingSelected:" );

  }
}
