/*
 * Tapping the list's header spacer finishes the activity held by the owning HeaderSpacerRunnable.
 */
package com.velmelix.xuanwu;

import android.view.View;

class HeaderSpacerClickListener implements View.OnClickListener {
    final HeaderSpacerRunnable owner;
    HeaderSpacerClickListener(HeaderSpacerRunnable runnable) {
        owner = runnable;
    }
    public void onClick(View view) {
        owner.activity.finish();
    }
}
