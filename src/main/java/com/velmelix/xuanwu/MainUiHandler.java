/*
 * Applies UI updates on the handler's thread, chosen by the message's what code. Code 4 fills the
 * group summary line, 3 rebuilds the shown student list from the current filter, 1 refreshes
 * whichever adapter matches the login's group mode, and 2 shows the mark sheet count. It reads its
 * data from the activity and the GlobalSetting application object, not from the message.
 */
package com.velmelix.xuanwu;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class MainUiHandler extends Handler {
  final MainActivity activity;
  final TextView     textView;

  MainUiHandler( MainActivity activity, TextView textView ) {
    this.activity = activity;
    this.textView = textView;
  }

  @Override
  public void handleMessage( Message msg ) {
    GlobalSetting gs = (GlobalSetting)activity.getApplication();
    switch ( msg.what ) {
      case 4:
        if ( gs.getLoginInfo().IsGroup.equals( "1" ) ) {
          activity.groupLayout.setVisibility( View.VISIBLE );
          activity.listLayout.setVisibility( View.GONE );
          activity.summaryText.setVisibility( View.VISIBLE );

          // The summary is only written when groups and a non-empty item list exist; otherwise the
          // previous text stays.
          if ( activity.groups != null && gs.itemList != null && gs.itemList.size() != 0 ) {
            String temp = "共有";
            temp += activity.groups.size() + "";
            String temp2 = "";
            temp2 += activity.getUnGrouped( gs.itemList ).size();
            temp += "组，";
            temp += temp2 + "";
            temp += "个学生需评分";

            SpannableStringBuilder builder = new SpannableStringBuilder( temp );
            // Worked example: 3 groups and 12 ungrouped students give 共有3组，12个学生需评分. The first
            // span covers index 2 to 3 (the 3), and the second covers 5 to 7 (the 12).
            builder.setSpan( new ForegroundColorSpan( Color.parseColor( "#076A9D" ) ), "共有".length(), ( "共有" + activity.groups.size() ).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
            builder.setSpan( new ForegroundColorSpan( Color.parseColor( "#076A9D" ) ), ( "共有" + activity.groups.size() + "组，" ).length(),
                ( "共有" + activity.groups.size() + "组，" + temp2 ).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
            activity.summaryText.setText( builder );
          }
        }
        break;
      case 3:
        activity.displayList = activity.getStudentList( activity.currentFilter );
        activity.examAdapter.setItems( activity.displayList );
        activity.examAdapter.notifyDataSetChanged();
        break;
      case 1:
        if ( activity.examAdapter != null && gs.getLoginInfo().IsGroup.equals( "0" ) ) {
          activity.examAdapter.notifyDataSetChanged();

        } else if ( activity.groupAdapter != null && gs.getLoginInfo().IsGroup.equals( "1" ) ) {
          activity.groupAdapter.notifyDataSetChanged();
        }
        break;
      case 2:
        try {
          if ( gs.getMarkSheet() != null ) {
            // Decoding a plain digit string leaves it unchanged, so the view shows the count as it
            // is.
            textView.setText( URLDecoder.decode( gs.getMarkSheet().mark_sheet_list.size() + "", "UTF-8" ) );
          }
        } catch ( UnsupportedEncodingException e1 ) {
          e1.printStackTrace();
        }
        break;
    }
  }
}
