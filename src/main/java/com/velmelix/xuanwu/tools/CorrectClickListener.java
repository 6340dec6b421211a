/*
 * Marks one scoring row as correct. The click highlights this button, resets the row's paired
 * "cuo" button, shows the row's full value from key "3" in its score text and records that value
 * and a "true" flag in the shared maps. Those maps are then stored under keys "4" and "5" of the
 * scoreData item at itemIndex.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

import java.util.HashMap;
import java.util.List;

//对，正确按钮的监听器设置，直接继承点击事件
class CorrectClickListener implements View.OnClickListener {
    final FontAdapter scoreAdapter;
    final View itemView;
    final Button correctButton;
    final int position;
    final HashMap scoreMap;
    final HashMap correctMap;
    final int itemIndex;


    CorrectClickListener(FontAdapter scoreAdapter, View itemView, Button correctButton, int position, HashMap scoreMap, HashMap correctMap, int itemIndex) {
        this.scoreAdapter = scoreAdapter;
        this.itemView = itemView;
        this.correctButton = correctButton;
        this.position = position;
        this.scoreMap = scoreMap;
        this.correctMap = correctMap;
        this.itemIndex = itemIndex;
    }

    /**
     * The clicked view's tag must be "dui" followed by the row number, e.g. "dui3" gives row 3. A
     * tag without "dui" leaves no element at index 1 and throws.
     */
    @Override
    public void onClick(View v) {
        //获得对错button的item的id
        int itemId = Integer.parseInt(((String) v.getTag()).split("dui")[1]);
        //获取当前acore框
        TextView scoreTextView = (TextView) itemView.findViewWithTag("getscore" + itemId);
        //，将按钮设置为点中状态
        correctButton.setBackgroundResource(R.drawable.btnduis);
        //将和他相邻的按钮设置为未点击状态
        ((Button) itemView.findViewWithTag("cuo" + itemId)).setBackgroundResource(R.drawable.btncuo);
        //扣分所得的分数
        List list = (List) ((HashMap) scoreAdapter.scoreData.get(position)).get("3");
        // Entries of the key "3" list are cast to CharSequence, so they must be strings. For row 3
        // with ["5","10","4","8"], the text shows "8".
        scoreTextView.setText((CharSequence) list.get(itemId));
        scoreMap.put(String.valueOf(itemId), list.get(itemId));
        // WrongClickListener writes "0" and "false" under the same row key, so the latest click
        // decides the entry.
        correctMap.put(String.valueOf(itemId), "true");
        ((HashMap) scoreAdapter.scoreData.get(itemIndex)).put("4", scoreMap);
        ((HashMap) scoreAdapter.scoreData.get(itemIndex)).put("5", correctMap);

    }
}
