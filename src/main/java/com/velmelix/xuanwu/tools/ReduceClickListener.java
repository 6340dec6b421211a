/*
 * Lowers a row's displayed score by one per click without going below zero. The new value is
 * mirrored into scoreMap, which is then stored under key "4" of the scoreData item at itemIndex.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

//删分的监听器设置，直接继承点击事件
class ReduceClickListener implements View.OnClickListener {
    final FontAdapter scoreAdapter;
    final View itemView;
    final int position;
    final HashMap scoreMap;
    final int itemIndex;

    ReduceClickListener(FontAdapter scoreAdapter, View itemView, int position, HashMap scoreMap, int itemIndex) {
        this.scoreAdapter = scoreAdapter;
        this.itemView = itemView;
        this.position = position;
        this.scoreMap = scoreMap;
        this.itemIndex = itemIndex;
    }

    /**
     * The tag must be "reduce" plus the row number. That number keys scoreMap, while the score
     * text is looked up by "getscore" plus position.
     */
    @Override
    public void onClick(View v) {
        //子项编号
        int id = Integer.parseInt(((String) v.getTag()).split("reduce")[1]);
        //字体显示分数的控件
        TextView derateScoreTextView = (TextView) itemView.findViewWithTag("getscore" + position);
        //判断扣分是否为空或0
        if (derateScoreTextView.getText().equals("") || derateScoreTextView.getText().equals("0")) {
            // An empty or zero score is recorded as "0" and the text is left as it is, so repeated
            // clicks stay at zero.
            scoreMap.put(String.valueOf(id), String.valueOf(0));
            //添加给字体分数数据赋值
            ((HashMap) scoreAdapter.scoreData.get(itemIndex)).put("4", scoreMap);
        } else {
            //获取当前字体分数
            int n = Integer.parseInt(derateScoreTextView.getText().toString());
            //分数减1
            derateScoreTextView.setText(String.valueOf(n - 1));
            // For example, text "4" becomes "3" both on screen and in scoreMap. Non-numeric text
            // makes parseInt throw.
            scoreMap.put(String.valueOf(id), String.valueOf(n - 1));
            ((HashMap) scoreAdapter.scoreData.get(itemIndex)).put("4", scoreMap);
        }
    }
}
