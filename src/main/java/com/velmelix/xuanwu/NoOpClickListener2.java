/*
 * Click listener for the OSCE preview whose onClick does nothing, so a view it is attached to
 * consumes clicks without effect.
 */
package com.velmelix.xuanwu;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final PreviewOsceActivity activity;

    NoOpClickListener2(PreviewOsceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
