/*
 * Redraws its CircleTime on every message, whatever its code, on the thread whose looper it was
 * created with.
 */
package com.velmelix.ExamStation.View;

import android.os.Handler;
import android.os.Message;

class TimeHandler extends Handler{
    final CircleTime circle;

    TimeHandler(CircleTime circle) {
    	this.circle = circle;
    }

    @Override
    public void handleMessage(Message msg){
          circle.invalidate();
          super.handleMessage(msg);
    }
 }
