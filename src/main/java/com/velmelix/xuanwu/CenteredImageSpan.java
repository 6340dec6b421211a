/*
 * An ImageSpan that centres its drawable vertically on the middle of the surrounding text rather
 * than on the baseline. getSize widens the line's font metrics so a drawable taller than the font
 * still fits around that centre. draw moves the canvas to the same centre before painting. The
 * drawable used for drawing is kept through a weak reference and reloaded when it has been
 * cleared.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 图片与文字垂直居中对齐的 ImageSpan
 */
public class CenteredImageSpan extends ImageSpan{

    /**
     * Weak so the span does not keep the drawable alive on its own; getCachedDrawable refills it
     * from getDrawable when it is empty.
     */
    private WeakReference drawableRef;

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        // fm is null when the caller only needs the width, and then the line metrics are left as
        // they are.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -20 and descent 5 give fontHeight 25 and centerY -20 + 12 = -8; a
            // 30px-tall drawable then sets ascent/top to -23 and descent/bottom to 7.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;

        }
        // The advance width is the drawable's right edge, so it equals its width only when the
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        // save/restore keeps the translate below from shifting whatever the canvas draws after
        // this span.
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // y is the baseline, so y + descent - fontHeight/2 is the middle of the font box; the
        // drawable's top is placed half its height above it.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int transY = centerY
                - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference wr = drawableRef;
        Drawable bd = null;
        if (wr != null)
            bd = (Drawable) wr.get();
        if (bd == null) {
            bd = getDrawable();
            drawableRef = new WeakReference(bd);
        }
        return bd;
    }

}
