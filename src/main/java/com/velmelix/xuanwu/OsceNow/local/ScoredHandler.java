/*
 * Handler that, on message 1, pushes the static ScoredFragment.checkInfo into the fragment's
 * adapter; every other message code is ignored after the base handling.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (a page of exam tasks has arrived) shows the shared checkInfo in the list.
 */
class ScoredHandler extends Handler {
    final ScoredFragment fragment;

    ScoredHandler(ScoredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            fragment.adapter.setData(ScoredFragment.checkInfo);
        }
    }
}
