/*
 * Click handler that opens the ScanError screen, passing the activity's markSheet as the "infos"
 * extra. The field is read at click time, not when the listener is built.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class ScanErrorClickListener implements View.OnClickListener {
    ScanErrorClickListener(ResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ScanError.class);
        intent.putExtra("infos", this.activity.markSheet);
        this.activity.startActivity(intent);
    }

    final ResponseActivity activity;
}
