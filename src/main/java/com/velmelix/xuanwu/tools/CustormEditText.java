/*
 * Edit field that, after its normal drawing, sets itself focusable with a white background and
 * strokes a 2 px outline in a fixed color around its full bounds.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustormEditText extends EditText {
	private Context context;

	public CustormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取焦点
		CustormEditText.this.setFocusable(true);
		CustormEditText.this.setBackgroundColor(Color.WHITE);
		// 画笔
		Paint paint = new Paint();
		// 绘制空心矩形
		paint.setStyle(Paint.Style.STROKE);
		// 去锯齿
		paint.setAntiAlias(true);
		// 画笔宽度
		paint.setStrokeWidth(2);
		// 画笔颜色
		paint.setColor(Color.parseColor("#02b9f5"));
		// 定义一个自己的按钮形状，这里是一个矩形
		Rect r = new Rect();
		// 设置这个矩形的大小
		r.set(0, 0, this.getWidth(), this.getHeight());
		// The outline is drawn after super.onDraw, so it sits over the text; the centred stroke
		// puts about 1 px of its width outside the view.
		canvas.drawRect(r, paint);
	}

}
