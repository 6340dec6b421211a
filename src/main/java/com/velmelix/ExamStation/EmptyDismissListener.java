/*
 * Dismiss listener for sign-in dialogs that does nothing, so closing the dialog leaves the sign-in
 * screen open.
 */
package com.velmelix.ExamStation;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener
{
    final SignInActivity activity;

    EmptyDismissListener(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onDismiss(DialogInterface dialog)
    {
    }
}
