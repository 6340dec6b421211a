/*
 * Handles the positive button of the back-home dialog by finishing the scoring activity, reached
 * through the parent click listener's self field.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 返回事件确认处理
 * 
 */
class BackHomeConfirmListener implements android.content.DialogInterface.OnClickListener {
	BackHomeClickListener parent;
	
	BackHomeConfirmListener(BackHomeClickListener parentIn) {
		parent = parentIn;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.self.finish();
    }
}
