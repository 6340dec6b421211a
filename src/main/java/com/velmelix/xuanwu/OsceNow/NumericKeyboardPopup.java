/*
 * Builds a popup number pad in code: a value line reading "typed / max", a three-column grid of
 * keys, and a full-width OK key. Each key's tag is its label, and onClick routes that tag to the
 * KeyboardListener as a digit, delete or OK; OK also dismisses the popup. The pad keeps no typed
 * number itself; the value line changes only through setValue and setScale.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A popup number pad for typing a score: digits, a point, delete and OK. Keys go to the
 * KeyboardListener; OK closes the pad, and whoever listens for the dismiss takes the value.
 */
public class NumericKeyboardPopup extends PopupWindow implements View.OnClickListener {
    public interface KeyboardListener {
        void onKeyInput(String key);

        void onDeleteClick();

        void onOkClick();
    }

    /**
     * Laid out three per row: 1-3, 4-6, 7-9, then point, 0 and delete.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};
    private final TextView valueText;
    /**
     * Shows up to two decimals with no trailing zeros: 7.50 shows as 7.5, 3.333 as 3.33 and 10.0
     * as 10.
     */
    private final DecimalFormat format = new DecimalFormat("0.##");
    private KeyboardListener keyboardListener;
    /**
     * Stays 0 until setValue is called, so the value line reads "x / 0" before then.
     */
    private double max;

    /** Width and height of the pad in pixels; 0 sizes it to its keys. */
    public NumericKeyboardPopup(Context context, int width, int height) {
        super(context);
        LinearLayout pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        pad.setBackgroundColor(Color.rgb(236, 239, 241));
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setPadding(0, 12, 0, 12);
        pad.addView(valueText);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        for (String key : KEYS)
            grid.addView(key(context, key));
        pad.addView(grid);
        // The OK key sits outside the grid, stretched to the pad's full width.
        TextView ok = key(context, "确定");
        pad.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(pad);
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.rgb(236, 239, 241)));
        // Being focusable lets the pad take input; with a background drawable set and outside
        // touches enabled, a tap outside the pad dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView key(Context context, String text) {
        TextView key = new TextView(context);
        key.setText(text);
        // The tag holds the label that onClick matches, so changing a key's text changes which
        // branch it takes.
        key.setTag(text);
        key.setTextSize(20);
        key.setGravity(Gravity.CENTER);
        key.setPadding(40, 20, 40, 20);
        key.setBackgroundColor(Color.WHITE);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.setMargins(2, 2, 2, 2);
        key.setLayoutParams(params);
        key.setOnClickListener(this);
        return key;
    }

    /** The highest score the pad is for. */
    public void setValue(Double max) {
        this.max = max;
        // Setting a new maximum also resets the shown value to 0.
        showValue(0);
    }

    /** The value typed so far. */
    public void setScale(double value) {
        showValue(value);
    }

    private void showValue(double value) {
        valueText.setText(format.format(value) + " / " + format.format(max));
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /** Shows the pad just under the anchor, at screen x. */
    public void showAnchored(View anchor, int x) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // y is the anchor's bottom edge on screen: a top of 300 plus a height of 48 places the pad
        // at 348.
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, location[1] + anchor.getHeight());
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        if (keyboardListener != null) {
            if (key.equals("删除"))
                keyboardListener.onDeleteClick();
            else if (key.equals("确定"))
                keyboardListener.onOkClick();
            else
                keyboardListener.onKeyInput(key);
        }
        // Dismisses on OK even when no listener is set; with a listener, onOkClick runs first.
        if (key.equals("确定"))
            dismiss();
    }
}
