/*
 * Opens the adapter's scorePopup under a row's score text, listing every whole score from 0 up to
 * that row's full value from key "3". It then leaves the row number, group position and score view
 * in the adapter's fields.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//字体分数显示与选择的监听器设置，直接继承点击事件
class ShowScoreMenuListener implements View.OnClickListener {
    final FontAdapter scoreAdapter;
    final int position;
    final View itemView;

    ShowScoreMenuListener(FontAdapter scoreAdapter, int position, View itemView) {
        this.scoreAdapter = scoreAdapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be "down" plus the row number; that number indexes both the key "3" list
        // and the "getscore" tag.
        int itemId = Integer.parseInt(((String) v.getTag()).split("down")[1]);
        //清空分数项
        scoreAdapter.scoreItems = new ArrayList<String>();
        //获取改项分数总分
        List list = (List) ((HashMap) scoreAdapter.scoreData.get(position)).get("3");
        //利用list,将该项默认的分数进行一个循环，将所有分数都加到popchooseview的下拉list中
        for (int i = 0; i <= Integer.parseInt((String) list.get(itemId)); i++) {
            // A full value of "5" gives "0" through "5", six entries. A non-numeric value makes
            // parseInt throw.
            scoreAdapter.scoreItems.add(i, String.valueOf(i));
        }
        //获取该项显示分数的控件
        TextView scoreTextView = (TextView) itemView.findViewWithTag("getscore" + itemId);

        // The last index, the full value, is passed as the preselected entry.
        scoreAdapter.scorePopup.setItems(scoreAdapter.scoreItems, scoreAdapter.scoreItems.size() - 1);
        // Matching the popup width to the score view lines the drop-down up under it.
        scoreAdapter.scorePopup.setWidth(scoreTextView.getWidth());
        //显示分数下拉框
        scoreAdapter.scorePopup.showAsDropDown(scoreTextView);

        // These fields are overwritten on each open, so only the most recently opened row is kept.
        scoreAdapter.pendingPosition = itemId;
        scoreAdapter.pendingGroup = position;
        scoreAdapter.activeScoreView = scoreTextView;
    }
}
