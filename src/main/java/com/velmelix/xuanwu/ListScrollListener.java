/*
 * Logs each scroll state change under the ListView tag. Per-frame scroll positions are ignored, so
 * scrolling changes no state in the activity.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
  final MainActivity activity;

  ListScrollListener(MainActivity activity){
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged( AbsListView view, int scrollState ) {
    Log.e( "ListView", "onScrollStateChanged" );

  }

  @Override
  public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount ) {

  }
}
