/*
 * Closes the user agreement screen when the attached view is clicked, by finishing the activity
 * passed in.
 */
package com.velmelix.xuanwu;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
    final UserAgreementActivity activity;

    AgreementCloseListener(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
