/*
 * Handles the student list reply by rebuilding the activity's studentList as one map per student.
 * It publishes the list to the application object, refreshes the exam adapter, and then opens
 * scoring for the logged-in user's own entry, either directly or through MarkSheetDialog2. A
 * failed request, or any exception while parsing or building, posts code 3 to MainActivity.handler
 * instead; that is the code on which MainUiHandler rebuilds the shown list from whatever
 * studentList holds.
 */
package com.velmelix.xuanwu;

import android.os.Message;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.HashMap;

class StudentListCallback4 implements FutureCallback<JsonObject> {
  final MainActivity activity;

  StudentListCallback4( MainActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onCompleted( Exception ex, JsonObject result ) {
    if ( ex != null ) {
      // what is set before sending, so the handler sees code 3.
      Message message = new Message();
      message.what = 3;
      MainActivity.handler.sendMessage( message );
    } else {
      DecimalFormat df = new DecimalFormat( "0.0" );// 格式化小数，不足的补0
      try {
        // The list is cleared before parsing, so a failure part-way leaves it empty or holding
        // only the students built so far.
        activity.studentList.clear();
        Gson gson = new Gson();
        StudentInfo studentItem = gson.fromJson( result, new StudentInfoTypeToken3( this ).getType() );
        GlobalSetting gs = (GlobalSetting)activity.getApplication();
        gs.studentInfo = studentItem;
        Log.i( "gStudents", "onCompleted3" );
        HashMap<String, String> virtualMap = new HashMap<String, String>();
        for ( StudentInfo.Student p : studentItem.student_list ) {
          HashMap<String, Object> map = new HashMap<String, Object>();
          map.put( "itemImage", R.drawable.username );
          map.put( "itemName", URLDecoder.decode( p.U_TrueName, "UTF-8" ) );
          map.put( "itemTime", p.Exam_StartTime );
          map.put( "itemKaohao", URLDecoder.decode( p.EStu_ExamNumber, "UTF-8" ) );
          map.put( "itemXuehao", URLDecoder.decode( p.U_Name, "UTF-8" ) );
          map.put( "itemBanJi", URLDecoder.decode( p.O_Name, "UTF-8" ) );
          // student_state is parsed as an index into studentStates; for example, "2" shows
          // studentStates[2].
          map.put( "itemZhuangtai", activity.studentStates[Integer.parseInt( p.student_state )] );
          map.put( "itemFenshu", p.student_score );
          map.put( "U_ID", p.U_ID );
          map.put( "itemEndTime", p.Exam_EndTime );
          map.put( "IsVirtual", p.IsVirtual );
          map.put( "MS_ID", p.MS_ID );

          // Optional fields are added only when present, so readers must allow these keys to be
          // missing.
          if ( p.SE_Status != null )
            map.put( "SE_Status", p.SE_Status );
          if ( p.Qu_Code != null )
            map.put( "Qu_Code", p.Qu_Code );
          if ( p.Qu_ID != null )
            map.put( "Qu_ID", p.Qu_ID );

          // Only the entry matching activity.userId is copied. If several match, the last one
          // wins; if none match, an empty map is still passed on below.
          if ( p.U_ID.equals( activity.userId ) ) {
            virtualMap.put( "U_ID", p.U_ID );
            virtualMap.put( "itemTime", p.Exam_StartTime );
            virtualMap.put( "itemEndTime", p.Exam_EndTime );
            virtualMap.put( "itemName", URLDecoder.decode( p.U_TrueName, "UTF-8" ) );
            virtualMap.put( "itemXuehao", URLDecoder.decode( p.U_Name, "UTF-8" ) );
            if ( p.Qu_Code != null )
              virtualMap.put( "Qu_Code", p.Qu_Code );
            if ( p.Qu_ID != null )
              virtualMap.put( "Qu_ID", p.Qu_ID );

            virtualMap.put( "MS_ID", p.MS_ID );
          }

          activity.studentList.add( map );
        }
        // The application's list is set before the display list is recomputed from currentFilter.
        gs.setItemList( activity.studentList );
        activity.displayList = activity.getStudentList( activity.currentFilter );
        activity.examAdapter.setItems( activity.displayList );
        activity.examAdapter.notifyDataSetChanged();

        if ( gs.getSortOrder().equals( "3" ) ) {
          // With sort order "3", the sort field parsed as a number is compared to the primary
          // question count. For example, "4" with four primary questions opens the score sheet
          // directly, while any other value shows the question dialog first.
          if ( Integer.valueOf( gs.getSortField() ) == gs.getPrimaryQuestions().size() ) {
            activity.openScoreSheet( virtualMap, 0 );
          } else {
            new MarkSheetDialog2( activity, activity, gs.getPrimaryQuestions(), virtualMap, activity, 0 ).show();
          }
        } else {
          activity.openScoreSheet( virtualMap, 0 );
        }

      } catch ( Exception e ) {
        Log.e( "gStudents", "onCompleted3", e );
        Message message = new Message();
        message.what = 3;
        MainActivity.handler.sendMessage( message );
      }
    }
  }
}
