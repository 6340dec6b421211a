/*
 * Edit field that draws a hairline in the button_text color along its bottom edge after its normal
 * content.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velmelix.xuanwu.R;

public class MyEditText extends EditText {
    private Paint paint;
    
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.button_text));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	
        super.onDraw(canvas);
    
        // Placing it at height − 1 keeps the line inside the view's last pixel row instead of just
        // past it.
        canvas.drawLine(0, getHeight() - 1,
                       getWidth() - 1, getHeight() - 1, paint);
    }
}
