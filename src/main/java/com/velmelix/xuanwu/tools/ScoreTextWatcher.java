/*
 * Copies every edit of a score input into scoreMap under the adapter's currentIndex, then stores
 * that map under key "8" of the scoreData item at position.
 */
package com.velmelix.xuanwu.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import java.util.HashMap;

//在此处动态地将输入内容设为键值对添加进map，并添加进数据源中
//字体添加分数的监听器，在此处进行处理
class ScoreTextWatcher implements TextWatcher {
    final FontAdapter scoreAdapter;
    final HashMap scoreMap;
    final int position;

    ScoreTextWatcher(FontAdapter scoreAdapter, HashMap scoreMap, int position) {
        this.scoreAdapter = scoreAdapter;
        this.scoreMap = scoreMap;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.i("111111111111111", String.valueOf(scoreAdapter.currentIndex));
        // The whole current text replaces the entry, e.g. currentIndex 2 and text "ab" give "2" →
        // "ab". Because currentIndex is set on touch release, text lands under whichever index was
        // touched last.
        scoreMap.put(String.valueOf(scoreAdapter.currentIndex), charSequence.toString());
        Log.i("22222222222222", scoreMap.toString());
        ((HashMap) scoreAdapter.scoreData.get(position)).put("8", scoreMap);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.d("shizheshizheshizheshizheshizhe", "afterTextChanged");
    }
}
