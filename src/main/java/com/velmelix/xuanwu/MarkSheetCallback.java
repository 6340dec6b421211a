/*
 * Parses the mark sheet reply with Gson into the static MainActivity.markSheet and refreshes the
 * adapter for the login's group mode. When the sheet's result is not "0", it also stores the sheet
 * in the application object and posts code 2 to MainActivity.handler.
 */
package com.velmelix.xuanwu;

import android.os.Message;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

class MarkSheetCallback implements FutureCallback<JsonObject> {
  final MainActivity  activity;
  final GlobalSetting gs;

  MarkSheetCallback( MainActivity activity, GlobalSetting gs ) {
    this.activity = activity;
    this.gs = gs;
  }

  @Override
  public void onCompleted( Exception ex, JsonObject result ) {
    if ( ex != null || result == null ) {
      System.out.println( ex );
      return;
    }
    try {
      Gson gson = new Gson();
      // A failed request returns above. A sheet without a result field stops before the adapters
      // are touched; a parse error is caught below and only printed.
      MainActivity.markSheet = gson.fromJson( result, new MarkSheetTypeToken( this ).getType() );
      if ( MainActivity.markSheet == null || MainActivity.markSheet.result == null ) {
        return;
      }
      // Only the exam adapter, in non-group mode, receives the sheet; in group mode the group
      // adapter is just redrawn.
      if ( gs.getLoginInfo().IsGroup.equals( "0" ) ) {
        activity.examAdapter.setMarkSheet( MainActivity.markSheet );
        activity.examAdapter.notifyDataSetChanged();
      } else {
        activity.groupAdapter.notifyDataSetChanged();
      }

      GlobalSetting gs = (GlobalSetting)activity.getApplication();
      // A sheet with result "0" still replaces MainActivity.markSheet and reaches the adapters,
      // but is not stored in the application object.
      if ( !MainActivity.markSheet.result.equals( "0" ) ) {
        gs.setMarkSheet( MainActivity.markSheet );
        gs.setCurrentMarkSheet( MainActivity.markSheet );
        Message message = new Message();
        message.what = 2;
        // Code 2 is the code on which MainUiHandler shows the sheet count.
        MainActivity.handler.sendMessage( message );
      }
    } catch ( Exception e ) {
      System.out.println( e );
    }
  }

}
