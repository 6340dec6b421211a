/*
 * Handles a tap on one score option of a SegmentSeekBarViewForNewGroup. The tapped option is drawn
 * white on seg_rightseek4, and each option whose tag shares the tapped tag's part from the comma
 * on but differs before it is reset to black on seg_rightseek3. The option's text is then reported
 * as totalScore.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.AutoResizeTextView;

import java.util.HashMap;

class NewGroupTextClickListener implements View.OnClickListener {
    final SegmentSeekBarViewForNewGroup newGroupView;
    final AutoResizeTextView textView;

    NewGroupTextClickListener(SegmentSeekBarViewForNewGroup newGroupView, AutoResizeTextView textView) {
        this.newGroupView = newGroupView;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // Highlighting uses the textView given at construction; the view argument only supplies
        // the tag.
        textView.setTextColor(newGroupView.getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.seg_rightseek4);
        for (int i = 0; i < newGroupView.scoreViews.size(); i++) {
            // For a tapped tag "3,7", an option tagged "5,7" matches from the comma on but differs
            // before it and is reset, while the tapped option matches both parts and is left
            // alone. Both tags are cut at the tapped tag's comma position, and every tag needs a
            // comma, or indexOf gives -1 and substring throws.
            if (((view.getTag().toString().substring(view.getTag().toString().indexOf(","), view.getTag().toString().length())).equals(((AutoResizeTextView) newGroupView.scoreViews.get(i)).getTag().toString().substring(view.getTag().toString().indexOf(","), view.getTag().toString().length())))
                    && (!(view.getTag().toString().substring(0, view.getTag().toString().indexOf(","))).equals(((AutoResizeTextView) newGroupView.scoreViews.get(i)).getTag().toString().substring(0, view.getTag().toString().indexOf(","))))) {
                ((AutoResizeTextView) newGroupView.scoreViews.get(i)).setTextColor(newGroupView.getResources().getColor(R.color.black));
                ((AutoResizeTextView) newGroupView.scoreViews.get(i)).setBackgroundResource(R.drawable.seg_rightseek3);
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The value is the CharSequence from getText rather than a String.
        map.put("totalScore", textView.getText());
        // The listener is checked for null here, like the other group listeners.
        if (newGroupView.onSegmentViewClickListener != null) {
            newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId, newGroupView.childId,
                    newGroupView.minusButton, map, (Integer) newGroupView.getTag());
        }
    }
}
