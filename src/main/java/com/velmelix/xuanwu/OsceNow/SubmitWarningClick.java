/*
 * Button listener for SubmitScoresDemoClick's verification_score warning; pressing it only closes
 * the alert, and the submission stays stopped.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class SubmitWarningClick implements DialogInterface.OnClickListener { final SubmitScoresDemoClick owner; SubmitWarningClick(SubmitScoresDemoClick owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
