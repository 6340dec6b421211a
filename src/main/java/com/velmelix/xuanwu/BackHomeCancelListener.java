/*
 * Closes the back-home confirmation dialog and does nothing else, so the scoring screen stays open
 * with its records.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 返回事件取消处理
 * 
 */
class BackHomeCancelListener implements android.content.DialogInterface.OnClickListener {
	BackHomeClickListener parent;
	
	BackHomeCancelListener(BackHomeClickListener parentIn) {
		parent = parentIn;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭Dialog
        dialog.dismiss();
    }
}
