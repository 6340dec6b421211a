/*
 * Shows the outcome of one sign-in: on success the name, number, time and an optional photo read
 * from a file path, otherwise an error message. Each constructor fills only the fields its outcome
 * needs. onCreate sets window features, inflates the layout, scales its views through ScreenUtils
 * and sizes the window. Only then does it bind the views, since findViewById needs the inflated
 * content.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;

/**
 * 
 * @类名：SignInDialog
 * @类功能描述：签到对话框，显示考生姓名，学工号，签到时间
 */
public class SignInDialog extends Dialog{
	/**
	 * Static, so every SignInDialog shares these and each onCreate overwrites them.
	 */
	private static float scaleWidth;
	private static int screenWidth;
	private static int screenHeight;
	private static float dpScale;
	private TextView nameView ;
	private TextView numView ;
	private TextView signTimeView;
	private ImageView imageView;
	
	private String name;
	private String num;
	private String signTime;
	private String resultFlag;
	private String imagePath;
	private String errorMsg;
	
	private LinearLayout errorLayout,scanSuccessLayout;
	private TextView errorMsgView;
	
	private TextView finishView,finish2View;
	private Activity activity;
	
	WindowManager.LayoutParams layoutParams;


	private float scaleHeight;
	Context context;
	SharedPreferences preferences ;
    float textSize=  15.0f;
	
	/**
	 * Error form: the text fields and image path stay null, and resultFlag must not be "1", or the
	 * empty success layout is shown.
	 */
	public SignInDialog(Context context, Activity activity,String errorMsg,String resultFlag){
        super(context,R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.errorMsg = errorMsg;
        this.resultFlag = resultFlag;
	}

	public SignInDialog(Context context,Activity activity,String name, String num, String signTime,String imagePath,String resultFlag){
        super(context,R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.name = name;
        this.num = num;
        this.signTime = signTime;
        this.imagePath = imagePath;
        this.resultFlag = resultFlag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);  
		setCanceledOnTouchOutside(false);
		preferences = this.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);  

		// The application object must be a GlobalSetting, or this cast throws.
		GlobalSetting appState = (GlobalSetting) context.getApplicationContext();
		setContentView(R.layout.sign_in_dialog_layout);
		Display display = activity.getWindowManager().getDefaultDisplay();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the width to 80% of the activity display width; the later size assignment replaces
		// it.
		lp.width = (int) (display.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);
		
		dpScale = 2.0f/getContext().getResources().getDisplayMetrics().density;//字体缩放因子
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display2 = wm.getDefaultDisplay();
		final Point sizePoint = new Point();
		ScreenUtils.getDisplaySize(display2, sizePoint);
		screenWidth = sizePoint.x;
		screenHeight = sizePoint.y;

		// E.g. a 1080 × 1920 screen gives 1.0 and 0.5625; both divide the width.
		scaleWidth = screenWidth / 1080.0f;//获取缩放系数
		scaleHeight = screenWidth / 1920.0f;//获取缩放系数
		
		dpScale = 2.0f/getContext().getResources().getDisplayMetrics().density;//字体缩放因子
		scaleWidth = screenWidth / 1080.0f;//获取缩放系数

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
		// Flag true makes every size use ScreenUtils.heightScale, which comes from
		// ScreenUtils.init, not from the factors computed here.
		ScreenUtils.scaleViewTree(layout, true);

		
		ScreenUtils.getHeightScale();
		layoutParams = getWindow().getAttributes();//获取窗口属性
		
		//设置窗口高度
		layoutParams.height = (int) (screenHeight*0.8);
		// Height is 80% of the screen height and width is 1.65 times that: on a 1920 × 1080
		// landscape screen, 864 by 1425 pixels.
		layoutParams.width = (int) (layoutParams.height * 1.65);
		//设置窗口属性
		getWindow().setAttributes(layoutParams);
		
		
		bindViews();
	}
	
	private void bindViews() {
		nameView = (TextView) findViewById(R.id.name);
		numView = (TextView) findViewById(R.id.num);
		signTimeView = (TextView) findViewById(R.id.signTime);
		imageView = (ImageView) findViewById(R.id.baseImg);
		nameView.setText(name);
		numView.setText(num);
		signTimeView.setText(signTime);
		// Without a path the layout's own image stays; a given path is decoded at full size on
		// this thread.
		if(imagePath != null && !imagePath.equals("")){
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		
		finishView = (TextView) findViewById(R.id.finish);
		finish2View = (TextView) findViewById(R.id.finish2);
		
		// Both buttons close the dialog the same way, by dismissing and then cancelling it.
		finish2View.setOnClickListener(new SignInDialogCancelListener(this));
		finishView.setOnClickListener(new SignInDialogDismissListener(this));
		
		errorLayout = (LinearLayout) findViewById(R.id.errorL);
		scanSuccessLayout = (LinearLayout) findViewById(R.id.scanSuccessL);
		errorMsgView = (TextView) findViewById(R.id.errorMsg);
		// resultFlag must not be null; only the exact string "1" selects the success layout.
		if(resultFlag.equals("1")){
			scanSuccessLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}else{
			scanSuccessLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorMsgView.setText(errorMsg);
		}
	}
	
	
}
