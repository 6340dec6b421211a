/*
 * Text view that replaces its measured height with an estimate: explicit line breaks plus wrapped
 * lines plus two spare lines, times the font's line height, plus the compound paddings. The wrap
 * width comes from half the screen width minus the parent's padding, a width given through
 * setTextWidth and 15 dp, so setTextWidth must be called before measuring to take effect. The
 * measured width stays as the superclass computed it.
 */
package com.velmelix.xuanwu.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MTextView extends TextView {

	private int textWidth = 0;
	private Context context;
	
	public MTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Until TextView has built its layout, the superclass height is kept.
		if (getLayout() != null) {
			int expectHeight = getCompoundPaddingTop(); /* + text height + */
			String text = getText().toString();
			int measureTextHeight = (int) Math.ceil(measureTextHeight(text));
			expectHeight += measureTextHeight + getCompoundPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), expectHeight);
		}
	}
	
	public void setTextWidth(int width) {
		this.textWidth = width;
	}

	// 计算文本高度
	private float measureTextHeight(String text) {

		/** 获取当前屏幕宽度 */
		float screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		// Requires the context to be an Activity and the parent a LinearLayout.
		float padL = ((LinearLayout) getParent()).getPaddingLeft();
		float padR = ((LinearLayout) getParent()).getPaddingRight();
		// 最大宽度：屏幕宽度的一半减去父布局左右内边距、textWidth 和 15dp
		float maxTextWidth = screenWidth / 2.0f - padL - padR - textWidth - DeviceUtils.dpToPx(context, 15);
		
		/** 求取最少行数时(总会进1) */
		int N = 0;
		if (text.contains("\n")) {
			// split drops trailing empty strings, so "a\nb" gives 1 but "a\n" gives 0.
			N = text.split("\n").length - 1; /* 算不是换行符, 所以要-1 */
		}
		// Total text width over the available width, rounded up; 900 px of text in 400 px gives 3.
		int K = (int) Math.ceil(getPaint().measureText(text) / maxTextWidth); /* 赋值到int时取整(总会进一) */
		// + 1, + 1 at the end to avoid items cutoff.
		int minLines = N + K + 2;

		// line width times line height.
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Ascent to descent, without leading; with N = 1 and K = 3 the height is 6 line heights.
		float lineHeight = (fm.descent - fm.ascent);
		return minLines * lineHeight;
	}
	
}
