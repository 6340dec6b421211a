/*
 * Image view that paints a banner over its own image: a horizontal gradient bar 50 dp thick near
 * the bottom, a fixed label and small icon on that bar, and a second bitmap scaled to half the
 * view width and centred vertically at the left. Touches whose y falls inside the bar's band are
 * reported through the one callback set with setOnClickMyView. Sizes pass through dpToPx so they
 * track screen density, and scaleBitmap stretches each bitmap to exact pixel sizes.
 */
package com.velmelix.xuanwu.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velmelix.xuanwu.R;

@SuppressLint("AppCompatCustomView")
public class DrawImageView extends ImageView {

	private final Paint paint;  
	private final Context context;
	
	public interface OnClickListener {
		void onClick();
	}
	
	private OnClickListener clickListener;
	
	public void setOnClickMyView(OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public DrawImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        
        // The drawing below uses PorterDuff transfer modes, and a software layer renders them
        // through the software pipeline rather than hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
        }  
        
		this.context = context;
		
        paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setStyle(Paint.Style.FILL);  
    }  
	
	@Override  
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onDraw(Canvas canvas) { 
        super.onDraw(canvas);
        // SRC_ATOP keeps the destination's alpha, so new pixels show only where the image from
        // super.onDraw has already painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));    

		/*渐变*/
		Paint colorPaint = new Paint();  
        colorPaint.setStrokeWidth(dpToPx(context, 50));  
        colorPaint.setAntiAlias(true);  
        colorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));    
        // The gradient runs from the right edge (discolor2) to the left edge (discolor1); CLAMP
        // holds the end colors past either end.
        LinearGradient lg=new LinearGradient(  
                getWidth(), 0,0,0,  
                context.getResources().getColor(R.color.discolor2),   
                context.getResources().getColor(R.color.discolor1),Shader.TileMode.CLAMP);                
        colorPaint.setShader(lg);    

         // A 50 dp stroke centred at height − 50 dp fills the band from height − 75 dp to height −
         // 25 dp, the same band the touch test checks.
         canvas.drawLine(0, getHeight() - dpToPx(context, 50), getWidth(), getHeight() - dpToPx(context, 50), colorPaint);  
         paint.setColor(getResources().getColor(R.color.white)); 
         paint.setTextSize(dpToPx(context, 18));
         
         // Baseline at height − 45 dp sits 30 dp below the bar's top, so 18 dp text fits inside
         // the bar, starting 70 dp from the left.
         canvas.drawText("站外引导系统" + "  " + "＞", 
        		 dpToPx(context, 70), getHeight() - dpToPx(context, 45),  paint);
         Bitmap xiaoliang1 = BitmapFactory.decodeResource(getResources(), R.drawable.loing_icon);  
         // The icon is scaled to 30×20 dp with its top at height − 61 dp, so it spans height − 61
         // to height − 41 dp inside the bar.
         canvas.drawBitmap(scaleBitmap(xiaoliang1, dpToPx(context, 30), dpToPx(context, 20)), dpToPx(context, 30), getHeight() - dpToPx(context, 61), paint);  
         Bitmap xiaoliang = BitmapFactory.decodeResource(getResources(), R.drawable.osve_log);  
         // Width is half the view and height that divided by 2.5; a 1000 px wide view gives
         // 500×200 px.
         xiaoliang = scaleBitmap(xiaoliang, getWidth() / 2, (int) ((double) (getWidth() / 2) / 2.5));
         // Top is half the view height minus half the bitmap height, which centres it vertically.
         canvas.drawBitmap(xiaoliang, dpToPx(context, 10), getHeight() / 2 - (int) xiaoliang.getHeight() / 2, paint);
	}
  
	@Override 
	public boolean onTouchEvent(MotionEvent event) {  
		Log.e("onTouchEvent", ">>>>" + event.getAction());  
        
		float point_x = event.getX();
		float point_y = event.getY();
        Log.e("onTouchEvent", "点击的坐标范围: [X:" + point_x + ";Y:" + point_y + "]");  
        int x = Float.valueOf(point_x).intValue(); /*获得点x轴*/
        int y = Float.valueOf(point_y).intValue(); /*获得点y轴*/
		
		/** 点击落在底部渐变条范围内时回调 */
		if (getHeight() - dpToPx(context, 25) > point_y &&
				getHeight() - dpToPx(context, 75) < point_y) {
			// Fires when y is strictly between height − 75 dp and height − 25 dp, the gradient
			// bar's band.
			clickListener.onClick();
		}
        // Returning false declines the gesture, so the view normally sees only ACTION_DOWN and the
        // callback runs once per touch.
        return false;  
    }  
    
	// dp转px，用于在不同机型都有相同的大小
	public static int dpToPx(Context context, float dp) { 
		float density = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before truncation rounds to the nearest pixel; 50 dp at density 2.75 gives
		// 137.5 + 0.5, so 138 px.
		return (int) (dp * density + 0.5f); 
	}
	
    /**
     * Each axis is scaled on its own, so aspect ratio is not kept; 120×80 to 60×20 uses factors
     * 0.5 and 0.25, and filtering is on.
     */
    public Bitmap scaleBitmap(Bitmap bitmap , int newWidth ,int newHeight) {

    	// 获得图片的宽高
    	int width = bitmap.getWidth(); 
    	int height = bitmap.getHeight(); 

    	// 计算缩放比例 
    	float scaleWidth = ((float) newWidth) / width; 
    	float scaleHeight = ((float) newHeight) / height; 

    	// 取得想要缩放的matrix参数 
    	Matrix matrix = new Matrix(); 
    	matrix.postScale(scaleWidth, scaleHeight); 

    	// 得到新的图片 
    	Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 

    	return newBitmap;
    }
      
}
