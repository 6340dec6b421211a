/*
 * Timer task that calls the activity's blinkNormal on each run, like ReloadScoreRetryTask.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/**
 * 延时结束后恢复重置的正常状态
 */
class ReloadScoreTask extends TimerTask {

    ScoreForGroupActivity self;
	
	ReloadScoreTask(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
	@Override
	public void run() {
		self.blinkNormal();
	}
}
