/*
 * Copies values reported by the segment seek bar into CommentActivity's childrenItem whenever the
 * selected segment changes.
 */
package com.velmelix.xuanwu;

import android.view.View;

import java.util.HashMap;

class SegmentChangeHandler implements SegmentSeekBarView.ItemChangeListener {

    final CommentActivity activity;

    SegmentChangeHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int i, int y, View view, HashMap<String, Object> res) {
        // The map must carry "totalScore". The "rating", "detailContent" and "yesorno" keys are
        // optional, and an absent one leaves that field of the item unchanged.
        String scoreText = (String) res.get("totalScore");
        if (res.containsKey("rating")) {
            this.activity.childrenItem.rating = (String) res.get("rating");
        }
        if(res.containsKey("detailContent")){
            this.activity.childrenItem.detail = (String) res.get("detailContent");
        }
        if (res.containsKey("yesorno")) {
            this.activity.childrenItem.yesorno = (String) res.get("yesorno");
        }
        // An empty score marks the item unscored with "-1", the marker SubmitClickListener4
        // counts. Any other text, such as "4.5", is stored and pushed back to the seek bar as its
        // real score.
        if (scoreText.equals("")) {
            this.activity.childrenItem.Item_Score = "-1";
        } else {
            scoreText = String.valueOf(scoreText);
            this.activity.childrenItem.Item_Score = scoreText;
            this.activity.segmentSeekBar.setMSI_RealScore(scoreText);
        }
    }
}
