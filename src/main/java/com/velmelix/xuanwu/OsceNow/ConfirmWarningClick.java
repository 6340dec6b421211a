/*
 * Button listener for SubmitScoresClick's warning, shown when verification_score is 1; pressing it
 * only closes the alert and leaves scoring open.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class ConfirmWarningClick implements DialogInterface.OnClickListener { final SubmitScoresClick owner; ConfirmWarningClick(SubmitScoresClick owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
