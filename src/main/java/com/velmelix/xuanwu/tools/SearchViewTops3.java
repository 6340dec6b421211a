package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velmelix.xuanwu.R;

/**
 * Edit field that shows a search icon and a fixed hint word, centred as a group, while the field
 * is empty. Its three look values (icon size, hint color, hint size) are read from the searchedit
 * styleable in the constructor, with density-scaled defaults that are larger on tablets, and the
 * hint paint is built from them once. onAttachedToWindow loads the icon and onDetachedFromWindow
 * drops it, so drawHint draws the icon only while attached. The hint is drawn after super.onDraw,
 * so it appears above the field's background.
 */
public class SearchViewTops3 extends EditText {

    private Drawable icon;
    /**
     * Side of the square icon in pixels, also used as its horizontal space when placing the text.
     */
    private float iconSize = 0;//图标的大小

    private Paint paint;
    private float hintTextSize = 0;//提示字的大小
    private int textColor = 0xFF000000;//字体颜色

    public SearchViewTops3(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaint();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        final float FACTOR = context.getResources().getDisplayMetrics().density;
        if (DeviceUtils.isTablet(context)) {
            // Attributes are read by position 0, 1, 2; the tablet default 25 dp at density 3 is
            // 75.5 px, cast to 75 for the bounds.
            iconSize = ta.getDimension(0,25 * FACTOR + 0.5f);
            textColor = ta.getColor(1, 0xff848484);
            hintTextSize = ta.getDimension(2,20 * FACTOR + 0.5f);
        } else {
            iconSize = ta.getDimension(0,16 * FACTOR + 0.5f);
            textColor = ta.getColor(1, 0xff848484);
            hintTextSize = ta.getDimension(2,14 * FACTOR + 0.5f);
        }
        // The TypedArray is recycled after its last read.
        ta.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(hintTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

    private void drawHint(Canvas canvas) {
        // Drawn only while the field holds no characters, so typing hides it.
        if (getText().toString().length() == 0) {

            float textWidth = paint.measureText("搜索");
            float textHeight = getTextHeight(paint);
            // Space left after the icon, the hint word and an 8 px gap; e.g. (500 − 48 − 84 − 8) =
            // 360, halved to a 180 px left offset.
            float width = getWidth() - iconSize - textWidth - 8;
            float left = width/2;
            // Top offset that centres the icon; a 72 px view with a 48 px icon gives 12.
            float VoffsetY = (getHeight() - iconSize)/2;

            canvas.save();
            // The scroll offsets pin the hint to the visible area while the text is scrolled.
            canvas.translate(left + getScrollX(), VoffsetY + getScrollY());

            if (icon != null) {
                icon.draw(canvas);
            }

            // The text sits 8 px right of the icon; its baseline is the view's middle plus half
            // the text height, less the bottom metric and VoffsetY.
            canvas.drawText("搜索", getScrollX() + iconSize + 8,
                    getScrollY()+ (getHeight() - (getHeight()-textHeight)/2) - paint.getFontMetrics().bottom-VoffsetY,
                    paint);
            // restore pairs with the save above, undoing the translate.
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (icon == null) {
            try {
                // Bounds start at the translated origin, so the icon's top-left is the group's
                // top-left.
                icon = getContext().getResources().getDrawable(R.drawable.search1);
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (icon != null) {
            // Clearing the callback and reference lets the drawable be freed; the next attach
            // loads it again.
            icon.setCallback(null);
            icon = null;
        }
        super.onDetachedFromWindow();
    }

    public float getTextHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // Top to bottom of the font, taller than ascent to descent.
        return fm.bottom - fm.top;
    }
}
