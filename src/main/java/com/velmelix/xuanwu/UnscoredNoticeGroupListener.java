/*
 * Empty handler for the total-mode notice's confirm button; clicking an AlertDialog button closes
 * the dialog by itself.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

/**
 * 未评分选择提示点击处理确定按钮
 * 
 */
class UnscoredNoticeGroupListener implements android.content.DialogInterface.OnClickListener {
	PreviewClickListener parent;
	
	UnscoredNoticeGroupListener(PreviewClickListener parentIn) {
		parent = parentIn;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
