/*
 * getTextWidth rounds the paint's advance width up to whole pixels. getTextHeight returns the
 * height of the tight bounds around the glyphs actually drawn, so it depends on the characters:
 * "ace" is shorter than "Ag".
 */
package com.velmelix.ExamStation.View;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Pixel size of a text drawn with a given paint.
 */
public class TextMeasure {
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
