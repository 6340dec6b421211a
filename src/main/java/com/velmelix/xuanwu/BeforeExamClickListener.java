/*
 * Launches the target activity from a dialog button for a student whose exam time state is Before.
 * It packs the elapsed times, the student's mark data and remark, and in group mode the chosen
 * group, into the shared intent before starting it.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormeza.model.MarkSheet;

import java.io.Serializable;

class BeforeExamClickListener implements
    DialogInterface.OnClickListener {
  final MainActivity  activity;

  final MarkSheet.MarkData markData;
  final Intent        intent;
  final String        remark;
  final GlobalSetting gs;
  final int           position;

  BeforeExamClickListener( MainActivity activity, MarkSheet.MarkData markData, Intent intent, String studentRemark, GlobalSetting gs,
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
    tb.putLong( "examElapseTime", activity.examElapseTime );
    tb.putLong( "scoreElapseTime", activity.scoreElapseTime );
    // The state travels as its ordinal, so the receiver must map the int back using the same enum
    // order.
    tb.putInt( "studentTimeState", StudentTimeState.Before.ordinal() );
    if ( markData != null ) {
      intent.putExtra( "infos", markData );
      intent.putExtra( "remark", remark );
      // infosOrMarkData tells the receiver whether infos and remark were attached: 1 with them, 0
      // without.
      intent.putExtra( "infosOrMarkData", 1 );
    } else {
      intent.putExtra( "infosOrMarkData", 0 );
    }

    intent.putExtra( "bundle", tb );
    if ( gs.getLoginInfo().IsGroup.equals( "1" ) ) {
      activity.groupList.get( position );
      // The position is sent 1-based, so a tap on group 0 sends 1.
      intent.putExtra( "position", position + 1 );
      intent.putExtra( "data", (Serializable)activity.groupList.get( position ) );
    }
    activity.startActivity( intent );
  }
}
