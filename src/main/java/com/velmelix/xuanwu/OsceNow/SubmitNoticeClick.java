/*
 * Button listener for SubmitScoresDemoClick's unfinished-scoring notice; it performs no action, so
 * the alert simply closes.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class SubmitNoticeClick implements DialogInterface.OnClickListener { final SubmitScoresDemoClick owner; SubmitNoticeClick(SubmitScoresDemoClick owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
