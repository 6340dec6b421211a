/*
 * Handles acceptance of the agreement dialog: it closes the dialog, stores the agreement value and
 * a true agreed flag, starts analytics only after consent, then continues the login activity's
 * startup.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.PreferenceUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

class AgreementAcceptListener implements View.OnClickListener {
    final LoginActivity activity;
    final AgreementDialog dialog;

    AgreementAcceptListener(LoginActivity activity, AgreementDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PreferenceUtils.putPreference(activity, activity.agreementKey, activity.agreementValue);
        PreferenceUtils.putPreference(activity, activity.agreedFlagKey, true);
        JAnalyticsInterface.init(activity);    //初始化极光统计
        // This runs after the flag is stored, so the decision stays saved even if this step
        // throws.
        activity.doAfterAgreed(activity);
    }
}
