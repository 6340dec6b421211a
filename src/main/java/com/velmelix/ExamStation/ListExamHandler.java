/*
 * Handler that applies updates to the exam list screen according to the message code: 1 refreshes
 * the clock text, 2 refreshes the station and room header, and 3 scrolls the list to the top.
 * Timer tasks and network callbacks post these codes, so the view changes run on the handler's
 * thread.
 */
package com.velmelix.ExamStation;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ListExamHandler extends Handler
{
    final ListExamActivity activity;

    ListExamHandler(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    public void handleMessage(Message message){
        super.handleMessage(message);
        switch (message.what){
        case 1:
          // 显示时间的 HH:mm 部分
          if (activity.setting.getExamName() != null)
            activity.timeView.setText(activity.setting.getExamName().substring(10, 16));
          break;
        case 2:
          if (activity.stationInfo.EsName != null)
            try {
              // The room name is appended in parentheses before decoding; a null room prints as
              // "null".
              activity.esNameView.setText(URLDecoder.decode(activity.stationInfo.EsName + "  (" + activity.stationInfo.RoomName + ")", "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
          break;
        case 3:
          // Resets only when the first row is partly scrolled off; a row already at offset 0 is
          // left alone, which avoids a needless jump.
          if ((activity.studentListView != null) && (activity.studentListView.getChildAt(0) != null) && (activity.studentListView.getChildAt(0).getTop() != 0))
            activity.studentListView.setSelection(0);
          break;
        default:
          break;
        }
    }
}
