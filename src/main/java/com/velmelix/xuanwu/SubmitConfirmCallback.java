/*
 * Callback for the sign-first prompt; onResult does nothing, so the user stays on the preview to
 * sign.
 */
package com.velmelix.xuanwu;

import com.velmelix.xuanwu.tools.Callback;

class SubmitConfirmCallback implements Callback {
    final SubmitClickListener listener;

    SubmitConfirmCallback(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object data) {
    }
}
