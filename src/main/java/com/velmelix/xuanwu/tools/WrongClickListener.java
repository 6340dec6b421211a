/*
 * Marks a row as wrong. The click highlights this button, resets the paired "dui" button, sets the
 * score text to "0" and records "0" and "false" in the shared maps, which are stored under keys
 * "4" and "5" of the scoreData item at position.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

import java.util.HashMap;

//错按钮的监听器设置，直接继承点击事件
class WrongClickListener implements View.OnClickListener {
    final FontAdapter scoreAdapter;
    final View itemView;
    final Button wrongButton;
    final HashMap scoreMap;
    final HashMap correctMap;
    final int position;

    WrongClickListener(FontAdapter scoreAdapter, View itemView, Button wrongButton, HashMap scoreMap, HashMap correctMap, int position) {
        this.scoreAdapter = scoreAdapter;
        this.itemView = itemView;
        this.wrongButton = wrongButton;
        this.scoreMap = scoreMap;
        this.correctMap = correctMap;
        this.position = position;
    }

    /**
     * The tag must be "cuo" plus the row number, e.g. "cuo2" gives row 2. A tag without "cuo"
     * throws.
     */
    @Override
    public void onClick(View v) {
        //获得错按钮的item所在控件的id
        int itemId = Integer.parseInt(((String) v.getTag()).split("cuo")[1]);
        //获得该控件上acore框
        TextView scoreTextView = (TextView) itemView.findViewWithTag("getscore" + itemId);
        ////获得相邻的按钮，并设置其为旧背景
        ((Button) itemView.findViewWithTag("dui" + itemId)).setBackgroundResource(R.drawable.btndui);
        //将错按钮设置为点中状态
        wrongButton.setBackgroundResource(R.drawable.btncuos);
        //将分数置为0
        scoreTextView.setText("0");
        // Replaces any full value CorrectClickListener wrote for this row key, so the score and
        // the flag always match the last button pressed.
        scoreMap.put(String.valueOf(itemId), "0");
        correctMap.put(String.valueOf(itemId), "false");
        ((HashMap) scoreAdapter.scoreData.get(position)).put("4", scoreMap);
        ((HashMap) scoreAdapter.scoreData.get(position)).put("5", correctMap);
    }
}
