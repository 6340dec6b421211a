/*
 * Logs every touch on the list and always returns false, so the touch is not consumed and the
 * list's own scrolling and item clicks still run.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

  final MainActivity  activity;
  final GlobalSetting gs;

  ListTouchListener( MainActivity activity, GlobalSetting gs ) {
    this.activity = activity;
    this.gs = gs;
  }

  @Override
  public boolean onTouch( View v, MotionEvent event ) {
    Log.e( "ListView", "OnTouch" );
    if ( gs.getLoginInfo().IsGroup.equals( "0" ) ) {
      ExamListAdapter adapter = activity.examAdapter;
      if ( ExamListAdapter.selectedItem != null ) {
      }
    }
    return false;
  }
}
