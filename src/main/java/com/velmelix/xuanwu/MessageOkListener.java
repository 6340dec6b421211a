/*
 * Click handler for a ScanError message dialog button that takes no action of its own.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

class MessageOkListener implements DialogInterface.OnClickListener{
	
	final ScanError activity;
    MessageOkListener(ScanError activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
