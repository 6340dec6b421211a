package com.velmelix.xuanwu.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size by one pixel on each draw while the text spans more than one line.
 */
@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {

	private TextPaint textPaint;

	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;

	private boolean needsResize = false;
	private boolean resizeEnabled = false;

	public AutoResizeTextView(final Context context) {
		super(context);
		initPaint();
	}

	public AutoResizeTextView(final Context context, final AttributeSet attr) {
		super(context, attr);
		initPaint();
	}

	public AutoResizeTextView(final Context context, final AttributeSet attr,
			final int defStyle) {
		super(context, attr, defStyle);
		initPaint();
	}

	private void initPaint() {
		textPaint = new TextPaint();
	}

	/**
	 * Each draw shrinks the text by 1 px and setTextSize requests a new layout and draw, so this
	 * repeats until the text fits on one line or the size reaches 1 px.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int lin = getLineCount();
		float textSize = getTextSize();
		// An empty or single-line text is left at its current size. The size is never grown back
		// when the text gets shorter.
		if (lin > 1 && textSize > 1) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
		}
	}
}
