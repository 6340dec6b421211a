/*
 * Forwards a tap on the DrawImageView to the login activity's shared click handler as action code
 * 2.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.DrawImageView;

class DrawImageListener implements DrawImageView.OnClickListener {
    final LoginActivity activity;

    DrawImageListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.doNormalClick(2);
    }
}
