/*
 * Runs when the score keyboard popup closes: it normalises the typed score to two decimals,
 * reports it, then moves the seek bar to the matching step without letting the bar rewrite the
 * text.
 */
package com.velmelix.xuanwu;

import android.widget.PopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;

class ScorePopupDismissListener implements PopupWindow.OnDismissListener {
    final ScorePopupClickListener outer;
    final DecimalFormat format;

    ScorePopupDismissListener(ScorePopupClickListener outer, DecimalFormat format) {
        this.outer = outer;
        this.format = format;
    }

    @Override
    public void onDismiss() {
        // With syncProgress false, the seek-bar listeners skip updateScoreText in
        // onProgressChanged, so the setProgress below keeps the typed value.
        outer.view.syncProgress = false;
        String dstr = null;
        // An empty field counts as 0 and becomes "0.00"; for example "7.5" becomes "7.50".
        if (!outer.view.scoreText.getText().toString().equals("")) {
            Double mydouble = Double.parseDouble(outer.view.scoreText.getText().toString());
            dstr = format.format(mydouble);
            outer.view.scoreText.setText(dstr);
        } else {
            Double mydouble = Double.parseDouble("0");
            dstr = format.format(mydouble);
            outer.view.scoreText.setText(dstr);
        }
        if (outer.view.scoreChangeListener != null) {
            HashMap<String, Object> datas = new HashMap<String, Object>();
            datas.put("totalScore", outer.view.scoreText.getText().toString());
            outer.view.scoreChangeListener.onScoreChange(outer.view.groupPosition, outer.view.childPosition, outer.view.addButton, datas
            );
            // 分数换算为进度，不能整除时向上取整
            int i = (int) ((Float.parseFloat(dstr) % Float.parseFloat(outer.view.stepScore) == 0) ? (Float
                    .parseFloat(dstr) / Float.parseFloat(outer.view.stepScore))
                    : (Float.parseFloat(dstr) / Float.parseFloat(outer.view.stepScore) + 1));
            // Score to step, rounding up: with stepScore "0.5", "2.50" gives 2.5/0.5 = 5, while
            // "2.30" leaves a remainder, so 4.6 + 1 = 5.6 truncates to 5; the bar moves only when
            // a score listener is set.
            outer.view.scoreSeekBar.setProgress(i);
        }
    }
}
