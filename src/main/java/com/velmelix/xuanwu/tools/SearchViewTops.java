/*
 * Edit field that, while empty, draws a search icon and a fixed hint word as a group centred in
 * the view. Icon size, hint color and hint size come from the searchedit styleable, with
 * density-based defaults that are larger on tablets; the constructor builds the paint from them
 * once. The icon is loaded on attach and dropped on detach, so it shows only while attached.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velmelix.xuanwu.R;

public class SearchViewTops extends EditText {

	private Drawable icon;
	private float iconSize = 0;//搜索图标的大小

	private Paint paint;
	private float hintTextSize = 0;//提示字的大小
	private int textColor = 0xFF000000;//字体颜色

	public SearchViewTops(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		initPaint();
	}
	
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
		final float FACTOR = context.getResources().getDisplayMetrics().density;

		if (DeviceUtils.isTablet(context)) {
			// Indices 0, 1 and 2 read the styleable by position; the default 16 dp at density 2 is
			// 32.5 px, later cut to 32 by setBounds.
			iconSize = ta.getDimension(0,25 * FACTOR + 0.5f);
			textColor = ta.getColor(1, 0xff848484);
			hintTextSize = ta.getDimension(2,20 * FACTOR + 0.5f);
		} else {
			iconSize = ta.getDimension(0,16 * FACTOR + 0.5f);
			textColor = ta.getColor(1, 0xff848484);
			hintTextSize = ta.getDimension(2,14 * FACTOR + 0.5f);
		}
		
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
		if (getText().toString().length() == 0) {

			float textWidth = paint.measureText("搜索");
			float textHeight = getTextHeight(paint);
			// Space left after the icon, the hint and an 8 px gap; halving it centres the group,
			// e.g. (400 − 32 − 56 − 8) / 2 = 152.
			float width = getWidth() - iconSize - textWidth - 8;
			float left = width/2;
			// Top offset that centres the icon vertically.
			float VoffsetY = (getHeight() - iconSize)/2;

			canvas.save();
			// The scroll offsets keep the hint in the visible area when the field's content is
			// scrolled.
			canvas.translate(left + getScrollX(), VoffsetY + getScrollY());

			if (icon != null) {
				icon.draw(canvas);
			}

			// The baseline starts at the view's middle plus half the text height, less the bottom
			// metric, less VoffsetY to undo the translate.
			canvas.drawText("搜索", getScrollX() + iconSize + 8,
					getScrollY()+ (getHeight() - (getHeight()-textHeight)/2) - paint.getFontMetrics().bottom-VoffsetY,
					paint);
			canvas.restore();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loaded once; if loading throws, icon stays null and only the hint text is drawn.
		if (icon == null) {
			try {
				icon = getContext().getResources().getDrawable(R.drawable.search1);
				icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (icon != null) {
			// Clearing the callback and reference frees the drawable; the next attach loads it
			// again.
			icon.setCallback(null);
			icon = null;
		}
		super.onDetachedFromWindow();
	}
	
	public float getTextHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// Spans top to bottom, which is taller than ascent to descent.
		return fm.bottom - fm.top;
	}
}
