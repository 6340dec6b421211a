/*
 * Handles declining the agreement dialog: it closes the dialog, still stores the agreement value,
 * stores a false agreed flag, and finishes the login activity.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.PreferenceUtils;

class AgreementDeclineListener implements View.OnClickListener {
    final LoginActivity activity;
    final AgreementDialog dialog;

    AgreementDeclineListener(LoginActivity activity, AgreementDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PreferenceUtils.putPreference(activity, activity.agreementKey, activity.agreementValue);
        PreferenceUtils.putPreference(activity, activity.agreedFlagKey, false);
        activity.finish();
    }
}
