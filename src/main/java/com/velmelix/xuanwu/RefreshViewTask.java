/*
 * Timer task that, on each run, calls the activity's tickStudentTimer on the thread executing the
 * task.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/**
 * 刷新考试时间
 * 
 */
class RefreshViewTask extends TimerTask {

    ScoreForGroupActivity self;
	
	RefreshViewTask(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
	@Override
	public void run() {
		// 主要用于更新时间及相关
		self.tickStudentTimer();
	}

}
