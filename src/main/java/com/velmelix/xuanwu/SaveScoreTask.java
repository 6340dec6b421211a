/*
 * Timer task that calls the activity's blinkWarning on each run.
 */
package com.velmelix.xuanwu;

import java.util.TimerTask;

/**
 * 保存提醒
 * 
 */
class SaveScoreTask extends TimerTask {

    ScoreForGroupActivity self;
	
	SaveScoreTask(ScoreForGroupActivity selfIn) {
		super();
		self = selfIn;
	}
	
	@Override
	public void run() {
		self.blinkWarning();
	}
}
