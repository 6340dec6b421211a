/*
 * Dialog button listener, created with a BackToMainClickListener, that dismisses whichever dialog
 * delivered the click.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

class DismissDialogClick implements DialogInterface.OnClickListener { final BackToMainClickListener owner; DismissDialogClick(BackToMainClickListener owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
