/*
 * Launches the target activity from a dialog button for a student whose exam time state is Out.
 * Its bundle carries only the state, with no elapsed times, and the intent also gets the mark
 * data, the remark and, in group mode, the chosen group.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormeza.model.MarkSheet;

import java.io.Serializable;

class OutExamClickListener implements
    DialogInterface.OnClickListener {
  final MainActivity  activity;

  final MarkSheet.MarkData markData;
  final Intent        intent;
  final String        remark;
  final GlobalSetting gs;
  final int           position;

  OutExamClickListener( MainActivity activity, MarkSheet.MarkData markData, Intent intent, String studentRemark, GlobalSetting gs,
      int position ) {
    this.activity = activity;
    this.markData = markData;
    this.intent = intent;
    this.remark = studentRemark;
    this.gs = gs;
    this.position = position;
  }

  @Override
  public void onClick( DialogInterface dialog, int i ) {
    Bundle tb = new Bundle();
    tb.putInt( "studentTimeState", StudentTimeState.Out.ordinal() );
    if ( markData != null ) {
      intent.putExtra( "infos", markData );
      intent.putExtra( "remark", remark );
      // infosOrMarkData is 1 when infos and remark are attached and 0 when neither is.
      intent.putExtra( "infosOrMarkData", 1 );
    } else {
      intent.putExtra( "infosOrMarkData", 0 );
    }
    intent.putExtra( "bundle", tb );
    if ( gs.getLoginInfo().IsGroup.equals( "1" ) ) {
      activity.groupList.get( position );
      // In group mode the position is sent 1-based, so group 0 arrives as 1.
      intent.putExtra( "position", position + 1 );
      intent.putExtra( "data", (Serializable)activity.groupList.get( position ) );
    }
    activity.startActivity( intent );
  }
}
