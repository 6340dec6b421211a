/*
 * Opens SettingActivity when the bound view is clicked, adding the string Main under the extra key
 * activity; the clicked view argument is ignored.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class SettingClickListener implements View.OnClickListener {
  final MainActivity activity;

  SettingClickListener( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onClick( View arg0 ) {
    Intent settingsIntent = new Intent( activity, SettingActivity.class );
    settingsIntent.putExtra( "activity", "Main" );
    activity.startActivity( settingsIntent );
  }

}
