/*
 * Receives the exam station details and retries on timeout. On success it stores them on the list
 * screen and posts code 2, so the header is redrawn on the handler's thread.
 */
package com.velmelix.ExamStation;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.ExamStationInfo;
import com.koushikdutta.async.future.FutureCallback;

import java.lang.reflect.Type;

class StationInfoCallback implements FutureCallback<JsonObject>
{
  final ListExamActivity activity;

  StationInfoCallback(ListExamActivity listExamActivity)
  {
    activity = listExamActivity;
  }

  @Override
  public void onCompleted(Exception e, JsonObject jsonObject)
  {
    // 超时则重新加载
    if (e != null && e.toString().contains("java.util.concurrent.TimeoutException"))
        this.activity.loadStationInfo();
    // Errors other than a timeout are dropped silently, leaving the previous stationInfo in place;
    // each timeout starts a new load with no limit or delay.
    if (e == null){
        Gson gson = new Gson();
        // The TypeToken subclass carries the generic type ExamStationInfo for Gson.
        Type type = new StationInfoTypeToken(this).getType();
        ExamStationInfo stationInfo = gson.fromJson(jsonObject, type);
        this.activity.stationInfo = stationInfo;
        Message messsage = new Message();
        messsage.what = 2;
        this.activity.uiHandler.sendMessage(messsage);
    }
  }
}
