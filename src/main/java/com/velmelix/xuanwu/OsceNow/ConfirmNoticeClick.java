/*
 * Button listener for SubmitScoresClick's unfinished-scoring notice; it does no work, so pressing
 * the button just closes the alert.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class ConfirmNoticeClick implements DialogInterface.OnClickListener { final SubmitScoresClick owner; ConfirmNoticeClick(SubmitScoresClick owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
