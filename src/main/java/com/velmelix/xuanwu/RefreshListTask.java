/*
 * Timer task that calls the activity's tickExam on each run.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/**
 * 刷新ListView
 *
 */
class RefreshListTask extends TimerTask {

    ScoreForGroupActivity self;
	
	RefreshListTask(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	@Override
	public void run() {
		self.tickExam();
	}
}
