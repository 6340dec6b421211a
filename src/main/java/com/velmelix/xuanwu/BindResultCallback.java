/*
 * Handles the server's reply to a bind request. A network error shows a failure toast. Otherwise
 * the reply's result and msg fields decide whether the bound code becomes the current tag and the
 * students reload, or whether the server's message is shown.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

class BindResultCallback implements FutureCallback<JsonObject> {
  final MainActivity activity;
  final String       code;

  BindResultCallback( MainActivity activity, String code ) {
    this.activity = activity;
    this.code = code;
  }

  @Override
  public void onCompleted( final Exception ex, final JsonObject result ) {
    Log.i( "result", result + "" );
    if ( ex != null ) {
      Toast.makeText( activity.getApplicationContext(), "不知为何绑定不上考生", Toast.LENGTH_LONG ).show();
    } else {
      String flag = "";
      String msg = "";
      try {
        // If the result cannot be read, the bind failure message is shown and the reply is not used.
        JSONObject jsondata = new JSONObject( result.toString() );
        flag = jsondata.get( "result" ).toString();
        msg = jsondata.get( "msg" ).toString();
      } catch ( JSONException e ) {
        e.printStackTrace();
        // An empty flag means the result field itself was unreadable; if only msg was missing, the
        // switch still runs with an empty message.
        if ( flag.length() == 0 ) {
          Toast.makeText( activity.getApplicationContext(), "不知为何绑定不上考生", Toast.LENGTH_LONG ).show();
          return;
        }
      }
      GlobalSetting gs = (GlobalSetting)activity.getApplication();
      // Codes 0, 2 and 3 show msg, and any other number does nothing.
      switch ( Integer.parseInt( flag ) ) {
        case 1:

          // The tag is set before reloadStudents is called.
          gs.currentTag = this.code;
          activity.reloadStudents();
          break;
        case 3:
        case 0:
        case 2:
          Toast.makeText( activity.getApplicationContext(), msg, Toast.LENGTH_LONG ).show();
          break;
      }
    }
  }
}
