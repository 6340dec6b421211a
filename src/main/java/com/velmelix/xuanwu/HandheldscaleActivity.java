/*
 * Shows the handheld scoring table and lets the examiner change the font size before signing.
 * itemList comes either from the "returnlist" extra or from the handheld_items string array, and
 * each row is a map keyed "1" to "4". The remembered font size is applied by clicking its button,
 * and the sign button hands the same itemList to HandwritingActivity.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmelix.xuanwu.tools.FontAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 手持评分打分页面：按固定评分表逐项打分，可切换字体大小；打完分后进入签名。
 * 带 "returnlist" 进入时接着打传入的表，否则从满分的固定评分表开始。
 */
public class HandheldscaleActivity extends Activity {
    FontAdapter fontAdapter;
    ArrayList<HashMap<String, Object>> itemList;
    ListView itemListView;
    View largeFontButton, mediumFontButton, smallFontButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handheldscale);
        // The screens that start this one leave their "loading" dialogs open for it to close.
        if (SeclectTableActivity.enterDialog != null) {
            SeclectTableActivity.enterDialog.dismiss();
        }
        if (PreviewActivity.returnDialog != null) {
            PreviewActivity.returnDialog.dismiss();
        }
        // The cast is unchecked, and a list passed in keeps the marks already entered instead of
        // resetting them.
        itemList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("returnlist");
        if (itemList == null) {
            itemList = new ArrayList<HashMap<String, Object>>();
            for (String item : getResources().getStringArray(R.array.handheld_items)) {
                // Each entry splits on a literal bar (escaped, since split takes a regex) into a
                // name, comma-separated sub-items and comma-separated marks. For example,
                // "Prep|Check,Tools|2,2" yields "1"=Prep, "2"=[Check, Tools], "3"=[2, 2] and
                // "4"={0=2, 1=2}.
                String[] parts = item.split("\\|");
                String[] marks = parts[2].split(",");
                HashMap<String, Object> row = new HashMap<String, Object>();
                row.put("1", parts[0]);
                row.put("2", new ArrayList<String>(Arrays.asList(parts[1].split(","))));
                row.put("3", new ArrayList<String>(Arrays.asList(marks)));
                // Every sub-item starts at its full marks; the examiner marks down from there.
                HashMap<String, String> scores = new HashMap<String, String>();
                // Keys are sub-item indexes as strings, so map "4" starts as an index-keyed copy
                // of list "3".
                for (int j = 0; j < marks.length; j++) {
                    scores.put(String.valueOf(j), marks[j]);
                }
                row.put("4", scores);
                itemList.add(row);
            }
        }
        itemListView = (ListView) findViewById(R.id.itemListView);
        largeFontButton = findViewById(R.id.largeFontButton);
        mediumFontButton = findViewById(R.id.mediumFontButton);
        smallFontButton = findViewById(R.id.smallFontButton);
        largeFontButton.setOnClickListener(new FontSizeClickListener(this, Typeface.DEFAULT));
        mediumFontButton.setOnClickListener(new FontSizeClickListener2(this, Typeface.DEFAULT));
        // The last chosen size; its button builds the list.
        (getSharedPreferences("user_info", Context.MODE_PRIVATE).getFloat("fontSize", 8) == 6 ? largeFontButton : mediumFontButton).performClick();
        findViewById(R.id.toLogin).setOnClickListener(new LoginNavigationListener(this));
        findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HandheldscaleActivity.this, HandwritingActivity.class).putExtra("returnlist", itemList));
            }
        });
    }

    /** Keeps the chosen size for the next time this screen opens. */
    void setFontSize(float size) {
        // commit writes synchronously and returns only after the value is saved.
        getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putFloat("fontSize", size).commit();
    }
}
