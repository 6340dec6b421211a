/*
 * Advances a CircleTime by one second per run and re-posts itself through scheduleTick, forming
 * the one-second loop on the view's handler. It starts a 300 ms Timer of TickTask redraws when
 * under a minute remains, and cancels it above a minute. It then recomputes angle and laps. At
 * zero it ends the loop and reports completion.
 */
package com.velmelix.ExamStation.View;

import java.util.Timer;

class CountdownTask implements Runnable{
    final CircleTime circle;

    CountdownTask(CircleTime circle) {
    	this.circle = circle;
    }

    @Override
    public void run() {
    	circle.elapsedMillis += CircleTime.SECOND;
    	circle.remainingMillis -= CircleTime.SECOND;

    	if (circle.remainingMillis < CircleTime.MINUTE && circle.countdownTimer == null) {  
            circle.countdownTimer = new Timer();  
            circle.countdownTimer.schedule(new TickTask(this), 0, 300);
    	} else if(circle.remainingMillis > CircleTime.MINUTE && circle.countdownTimer!=null) {
        	if (circle.countdownTimer != null) {  
                //取消计时器  
        		circle.countdownTimer.cancel();  
        		circle.countdownTimer = null;  
            }
    	}
    	// Integer arithmetic gives whole degrees: elapsed 375000 over 300000 gives 90 and laps 1.
    	circle.angle = ((circle.elapsedMillis % circle.totalMillis) * 360 / circle.totalMillis);
    	circle.laps = circle.elapsedMillis / circle.totalMillis;

    	// Stops once the remaining time reaches zero.
    	if (circle.remainingMillis <= 0) {
    		circle.angle=0;
    		circle.running = false;
        	circle.setActive(false);
    		circle.state = CircleTime.STATE_IDLE;
            circle.handler.removeCallbacksAndMessages(null);
            if (null != circle.countDownListener) {
                // false means not cancelled but completed
            	circle.countDownListener.onCountDownStopped(circle, circle.endTime, false);
            }
            return;
    	}

    	// Above one minute this post redraws; below it the Timer's TickTask does.
    	if(circle.remainingMillis > CircleTime.MINUTE)circle.invalidate();
    	circle.scheduleTick();
    }
 }
