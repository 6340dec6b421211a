/*
 * Runs on the Timer's own thread every 300 ms and only sends a message to uiHandler, so the view
 * is redrawn on the handler's thread.
 */
package com.velmelix.ExamStation.View;

import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask {  
    final CountdownTask task;
  
    TickTask(CountdownTask task){  
        this.task = task;  
    }   
  
    @Override  
    public void run() {
    	  Message message = new Message();
          message.what = 1;
          task.circle.uiHandler.sendMessage(message);
    }  
  
}
