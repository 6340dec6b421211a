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
 * 搜索框
 */
public class SearchViewTops2 extends EditText {
	/**
	 * Icon drawn at the left of the empty field; null until the view is attached.
	 */
	private Drawable icon;
	private float iconSize = 0;//图标的大小

	private Paint paint;
	private float hintTextSize = 0;//提示字的大小
	private int textColor = 0xFF000000;//字体颜色

	/**
	 * Edit field that, while empty, draws a search icon 10 px from its left edge with a fixed hint
	 * text beside it, both centred vertically. Icon size, hint color and hint size are read from
	 * the searchedit styleable, with density-based defaults that grow on tablets. The constructor
	 * builds the paint once from those values, and the icon drawable exists only between attach
	 * and detach.
	 */
	public SearchViewTops2(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		initPaint();
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.searchedit);

		final float FACTOR = context.getResources().getDisplayMetrics().density;
		if (DeviceUtils.isTablet(context)) {
			// Attributes are read by index 0, 1, 2; the tablet default 25 dp at density 2 is 50.5
			// px, which setBounds truncates to 50.
			iconSize = ta.getDimension(0, 25 * FACTOR + 0.5f);
			textColor = ta.getColor(1, 0xff848484);
			hintTextSize = ta.getDimension(2, 15 * FACTOR + 0.5f);
		} else {
			iconSize = ta.getDimension(0, 16 * FACTOR + 0.5f);
			textColor = ta.getColor(1, 0xff848484);
			hintTextSize = ta.getDimension(2, 14 * FACTOR + 0.5f);
		}
		// Recycling returns the TypedArray, so it must not be read after this line.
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
			float width = getWidth() - iconSize - textWidth - 8;
			float left = width / 2;
			// The icon starts 10 px from the left edge of the visible area.
			left = 10;
			// Half the spare height above the icon; a 60 px view with a 32 px icon gives 14.
			float VoffsetY = (getHeight() - iconSize) / 2;

			canvas.save();
			// Adding the scroll offsets keeps the hint in the visible area while the content is
			// scrolled.
			canvas.translate(left + getScrollX(), VoffsetY + getScrollY());

			if (icon != null) {
				icon.draw(canvas);
			}

			// The text goes 8 px right of the icon; its baseline is the view's middle plus half
			// the text height, less the bottom metric and VoffsetY.
			canvas.drawText("请输入关键字", getScrollX() + iconSize + 8,
					getScrollY() + (getHeight() - (getHeight() - textHeight) / 2) - paint.getFontMetrics().bottom - VoffsetY, paint);
			canvas.restore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The icon is loaded only once; any exception leaves it null, so only the text is drawn.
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
			// Detaching the callback and dropping the reference frees the drawable;
			// onAttachedToWindow reloads it.
			icon.setCallback(null);
			icon = null;
		}
		super.onDetachedFromWindow();
	}

	public float getTextHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		// Full top-to-bottom height of the font, taller than ascent to descent.
		return fm.bottom - fm.top;
	}
}
