/*
 * Click handler that only delegates to ScoreActivity.searchEquipScore, where the lookup itself
 * happens.
 */
package com.velmelix.xuanwu;

import android.view.View;

/**
 * Button -> [Equipment Score]
 */

class ScoreButtonClickListener implements View.OnClickListener {

    final ScoreActivity activity;

    ScoreButtonClickListener(ScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchEquipScore();
    }

}
