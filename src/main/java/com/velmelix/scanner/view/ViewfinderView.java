/*
 * On each onDraw, marks a square of 3/5 of the shorter side, centred in the view. Example: a
 * 1080×1920 view gives size 648, left 216 and top 636. Four rectangles shade everything outside
 * the square, then a green 4-pixel outline marks it.
 */
package com.velmelix.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：中间留出方形扫描区并画边框，四周压暗。
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int size = Math.min(width, height) * 3 / 5;
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		int right = left + size;
		int bottom = top + size;
		paint.setStyle(Paint.Style.FILL);
		// Alpha 0x60 is 96 of 255, about 38% black.
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
