/*
 * Dialog dismiss listener that finishes the sign-in activity, so closing the dialog in any way
 * also closes the screen.
 */
package com.velmelix.ExamStation;

import android.content.DialogInterface;

class FinishDismissListener implements DialogInterface.OnDismissListener
{
    final SignInActivity activity;

    FinishDismissListener(SignInActivity signInActivity)
    {
        activity = signInActivity;
    }

    public void onDismiss(DialogInterface dialog)
    {
        activity.finish();
    }
}
