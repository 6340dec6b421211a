/*
 * Timer task that calls the activity's blinkNormal on each run.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

class ReloadScoreRetryTask extends TimerTask {

    ScoreForGroupActivity self;
	
	ReloadScoreRetryTask(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
	@Override
	public void run() {
		self.blinkNormal();
	}
}
