/*
 * Full-screen dialog in which the user draws a signature, optionally over a supplied background
 * image, and then submits it. onCreate chooses a layout from the login info and sizes the
 * stroke-width seek bar to the screen. It fills the name, number and score labels according to
 * preferences and builds a SignaturePadView, whose off-screen bitmap holds every finished stroke.
 * The shared flag PublicPara.bflag records whether a real stroke exists: it is reset on create and
 * on clear, set by moves or by a stored checkbox choice, and checked by OK before the bitmap goes
 * to callback.onResult.
 */
package com.velmelix.xuanwu.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;

import java.util.Arrays;
import java.util.List;

/**
 * 手写签名的对话框
 */
public class WritePadDialog extends Dialog {
	/**
	 * Preferences file user_info, read for label visibility (numCheck, nameCheck) and for the
	 * stored checkbox choice (writeDialg).
	 */
	SharedPreferences prefs;
	SignaturePadView padView;
	FrameLayout tabletContainer;
	Paint paint;
	/**
	 * Base width in pixels; the seek bar adds its progress of 0 to 20, so strokes range from 15 to
	 * 35.
	 */
	float strokeWidth = 15;  // 笔迹宽度
	 /**
	  * Screen width divided by 1920, for example 0.5625 on a 1080-pixel-wide screen; it sizes the
	  * seek bar thumb and its padding.
	  */
	 private float scaleFactor; //缩放比例
	WindowManager.LayoutParams  windowParams; //窗口参数
	/**
	 * On the submit paths without a confirmation prompt, this value is passed to
	 * setting.setAutoSave.
	 */
	boolean signChecked = false; //双签标志
	String name = "", number = "", score = "";
	Context context;
	Callback callback;
	Handler handler;
	/**
	 * Encoded image bytes, drawn stretched over the pad as its background; when this is non-null
	 * the tip text is hidden and the checkbox reads its stored state.
	 */
	byte[] imageData;
	
	TextView tipText;
	ImageView checkbox;

	/**
	 * Screen position where the current stroke began, used to decide whether a move counts as real
	 * drawing.
	 */
	private int touchRawX;

	private int touchRawY;

	/** 屏幕宽 */
	private static int screenWidth;
	/** 屏幕高 */
	private static int screenHeight;

	/** 根据分辨率宽度计算缩放比率 */
	private static float widthScale;

    private TextView titleView;

	/**
	 * 笔迹的缩放比率
	 */
	private static float strokeScale;

	private String mode = "";

	/**
	 * Taken from the numCheck and nameCheck preferences; each is true when its key is absent.
	 */
	private boolean showName, showNumber;

	/**
	 * 构造方法 1没有姓名成绩时
	 *
	 */
	public WritePadDialog(Context context, Callback callback) {
		// Every constructor uses the R.style.dialog theme; any value not passed keeps its default:
		// empty strings, a null handler and image, and an empty mode.
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 构造方法 2有handler的
	 *
	 */
	public WritePadDialog(Context context, Callback callback, Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * 构造方法 12带模式，"response"时标题为双签
	 *
	 */
	public WritePadDialog(Context context, Callback callback, Handler handler, String mode) {
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
		this.handler = handler;
		this.mode = mode;
	}

	/**
	 * 构造方法 3.带姓名、学号、成绩
	 */
	public WritePadDialog(Context context, Callback callback, Handler handler, String sname, String number, String score) {
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
		this.handler = handler;
		this.name = sname;
		this.number = number;
		this.score = score;
	}

	/**
	 * 构造方法 4.带姓名、学号、成绩和底图
	 */
	public WritePadDialog(Context context, Callback callback, Handler handler, String sname, String number, String score, byte[] imageData) {
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
		this.handler = handler;
		this.name = sname;
		this.number = number;
		this.score = score;
		this.imageData = imageData;
	}

	/**
	 * 构造方法 5.带底图
	 */
	public WritePadDialog(Context context, Callback callback, Handler handler, byte[] imageData) {
		super(context, R.style.dialog);
		this.context = context;
		this.callback = callback;
		this.handler = handler;
		this.imageData = imageData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView runs below, otherwise the window
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题框
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		prefs = context.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// The application object is cast to GlobalSetting; a login with an E_ID gets the write_pad
		// layout, and any other case, including no login, gets write_pad_oscenow.
		GlobalSetting setting = (GlobalSetting)context.getApplicationContext();
		if(setting.getLoginInfo() != null && setting.getLoginInfo().E_ID != null ){
			setContentView(R.layout.write_pad);
		}else{
			setContentView(R.layout.write_pad_oscenow);
		}
		// Clears the shared drawn flag, so a signature from an earlier dialog cannot pass the OK
		// check.
		PublicPara.bflag = false;
		SeekBar seekBar = (SeekBar) this.findViewById(R.id.seekBar);


		strokeScale = 2 / this.getContext().getResources().getDisplayMetrics().density;

		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		Point size = new Point();
		ScreenUtils.getDisplaySize(defaultDisplay, size);
		screenWidth = size.x;
		screenHeight = size.y;
		widthScale = screenWidth / 1080f;
		scaleFactor = (float) screenWidth / 1920;
	
		strokeScale = 2 / this.getContext().getResources()
				.getDisplayMetrics().density;
		widthScale = screenWidth / 1080f;

        // Tablets get a 120-unit thumb with 60 padding and phones a 250-unit thumb with 50
        // padding, each multiplied by scaleFactor and rounded by adding 0.5 before truncation; for
        // example a 1080-wide phone gets a 141-pixel thumb (250 × 0.5625 = 140.6).
        if(DeviceUtils.isTablet(getContext())){
        	 int thumWidth = (int) (120*scaleFactor  + 0.5);; //滑块宽
             int thumHeight = (int) (120*scaleFactor  + 0.5);; //滑块高
             seekBar.setThumb(loadScaledDrawable(context, R.drawable.circle, thumWidth, thumHeight));
            
             int offset = (int) (60*scaleFactor  + 0.5);; //滑块偏移量
        	 seekBar.setPadding(offset, 0, offset, 0);
        }else{
        	int thumWidth = (int) (250*scaleFactor  + 0.5);; //滑块宽
            int thumHeight = (int) (250*scaleFactor  + 0.5);; //滑块高
            seekBar.setThumb(loadScaledDrawable(context, R.drawable.circle, thumWidth, thumHeight));
           
            int offset = (int) (50*scaleFactor  + 0.5);; //滑块偏移量
        	seekBar.setPadding(offset, 0, offset, 0);

        	
        }
        // Progress from 0 to 20 is added to strokeWidth on the shared paint, so the new width also
        // applies to the stroke being drawn when onDraw next runs.
        seekBar.setMax(20);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// paint is created later, when the SignaturePadView is built below; progress
				// events arrive only after onCreate has finished.
				paint.setStrokeWidth(progress + strokeWidth);
			}

		});

		// 按比例缩放对应视图
		ScreenUtils.scaleViewTree((LinearLayout) this.findViewById(R.id.ll_write_pad_background), true);
		ScreenUtils.getHeightScale();
		windowParams = getWindow().getAttributes();
		// -1 is MATCH_PARENT for both dimensions, so the window fills the screen.
		this.getWindow().setLayout(-1, -1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        this.getWindow().setAttributes(windowParams);
		// Labels are filled only when login info exists and E_ID is null, a subset of the case
		// that chose write_pad_oscenow above.
		if(setting.getLoginInfo() != null && setting.getLoginInfo().E_ID == null ){
			TextView title = (TextView)findViewById(R.id.title);
			if(!name.equals("")){
				TextView sname = (TextView) findViewById(R.id.name);
				TextView snumber = (TextView) findViewById(R.id.num);
				TextView sscore = (TextView) findViewById(R.id.scoreText);
				
				// A missing numCheck key counts as visible, and any stored value other than "true"
				// hides the number.
				if(prefs.contains("numCheck")){
					if(prefs.getString("numCheck", null).equals("true")){
						snumber.setVisibility(View.VISIBLE);
						showNumber = true;
					}else{
						 snumber.setVisibility(View.GONE);
						 showNumber = false;
					}
				}else{
					 snumber.setVisibility(View.VISIBLE);
					 showNumber = true;
				}
				
				if(prefs.contains("nameCheck")){
					if(prefs.getString("nameCheck", null).equals("true")){
						 sname.setVisibility(View.VISIBLE);
						 showName = true;
					}else{
						showName = false;
						sname.setVisibility(View.GONE);
					}
				}else{
					showName = true;
					sname.setVisibility(View.VISIBLE);
				}
				
				// When both are shown, the number appears in parentheses after the name, for
				// example "(12)". When only the number is shown, it appears bare. Otherwise the
				// name is set, including when both are hidden.
				if(showName && showNumber){
					sname.setText(name);
					snumber.setText("("+number+")");
				} else if(showNumber){
					 snumber.setText(number);
				} else {
					sname.setText(name);
				}
				
				// A score of "-1" blanks the title instead of showing a score.
				if(score.equals("-1")){
					title.setText("");
				}else{
					sscore.setText(score);
				}
			}else{
				title.setText("签名提交成绩");
			}
		}

		// The tip text and the container must be looked up before the pad is created, because the
		// pad's init uses both.
		tipText = (TextView)findViewById(R.id.Text_tablet_view);
		tabletContainer = (FrameLayout) findViewById(R.id.tablet_view);
		padView = new SignaturePadView(context);
		tabletContainer.addView(padView);

		padView.requestFocus();

		LinearLayout clear = (LinearLayout) findViewById(R.id.tablet_clear);
		clear.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				tipText.setVisibility(View.VISIBLE);
				// clear also resets the drawn flag, so OK again needs a new stroke.
				padView.clear();
			}
		});

		// 双签
		LinearLayout checkboxLayout = (LinearLayout)findViewById(R.id.checkboxMain);
		titleView = (TextView) findViewById(R.id.title);
		if(mode.equals("response")){
			titleView.setText("双签");
		}
		checkbox = (ImageView) findViewById(R.id.checkbox);
		if(imageData != null){
			// writeDialg holds a comma-separated list, with spaces ignored, and only its first
			// entry matters. "0" leaves the box unchecked. Anything else checks it and also marks
			// the pad as signed, so OK accepts the background image alone. A missing key falls
			// back to "0" and changes nothing.
			String coverChecked = prefs.getString("writeDialg", "0");
			if(!coverChecked.equals("0")){
				List<String> cover = Arrays.asList(coverChecked.replace(" ", "").split(","));
				if(cover.get(0).equals("0")){
					checkbox.setBackgroundResource(R.drawable.unchecked);
					signChecked = false;
				}else{
					checkbox.setBackgroundResource(R.drawable.checked);
					signChecked = true;
					 PublicPara.bflag = true;
				}
			}
		}
		// Toggling only flips the icon and signChecked; the drawn flag is not touched.
		checkbox.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if(signChecked){
					checkbox.setBackgroundResource(R.drawable.unchecked);
					signChecked = false;
				}else{
					checkbox.setBackgroundResource(R.drawable.checked);
					signChecked = true;
				}
				
			}
		});
		// E_ID logins hide the checkbox row, although signChecked still reaches setAutoSave on the
		// direct submit paths.
		if(setting.getLoginInfo() != null && setting.getLoginInfo().E_ID != null){
			checkboxLayout.setVisibility(View.GONE);
		}
		// 确定
		Button ok = (Button) findViewById(R.id.tablet_ok);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Without a real stroke, or a checked stored choice, OK only shows a prompt
					// and the dialog stays open.
					if (PublicPara.bflag == false) {

						AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);

						builder.setTitle("提示").setMessage("请先签名再点击提交.").setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					}else{
						// Offline mode always asks for confirmation. Confirming returns the
						// bitmap, closes this dialog and sends what=10 if a handler exists;
						// cancelling closes both dialogs without a result.
						if(setting.offlineMode){
							AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
							builder.setMessage("提交成绩后不可修改，是否确认提交？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									callback.onResult(padView.getBitmap());
									dismiss();
									if (handler != null) {
	                    			Message m = handler.obtainMessage();
	    			                m.what = 10;
	    			                handler.sendMessage(m);
									}
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									cancel();
								}

							});
							AlertDialog dialog = builder.create();
							dialog.show();
						}else{
							// An IsAppStore "1" login with E_Type "1" and IsGroup "0" gets a
							// confirmation naming the count of stored records; other logins submit
							// at once, after passing signChecked to setAutoSave.
							if((setting.getLoginInfo() != null) && setting.getLoginInfo().IsAppStore != null){
								if((setting.getLoginInfo().IsAppStore.equals("1") && setting.getLoginInfo().E_Type.equals("1") && 
										setting.getLoginInfo().IsGroup.equals("0"))){
									AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
									builder.setMessage("是否提交暂存的"+setting.getRecordMaps().size()+ "条成绩，提交后不能更改，是否提交？");
									builder.setTitle("提示");
									builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											callback.onResult(padView.getBitmap());
											dismiss();
											if (handler != null) {
			                    			Message m = handler.obtainMessage();
			    			                m.what = 10;
			    			                handler.sendMessage(m);
											}
										}
									});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											cancel();
										}

									});
									AlertDialog dialog = builder.create();
									dialog.show();
								}else{
									if(signChecked){
										setting.setAutoSave(true);
									}else{
										setting.setAutoSave(false);
									}
									callback.onResult(padView.getBitmap());
									dismiss();
					    			Message m = handler.obtainMessage();
					                m.what = 10;
					                handler.sendMessage(m);
								}
							}else{
								if(signChecked){
									setting.setAutoSave(true);
								}else{
									setting.setAutoSave(false);
								}
								callback.onResult(padView.getBitmap());
								dismiss();
				    			Message m = handler.obtainMessage();
				                m.what = 10;
				                handler.sendMessage(m);
							}
						}
					}
				} catch (Exception e) {
					// Any exception during submission is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		});

		// 取消
		LinearLayout cancel = (LinearLayout) findViewById(R.id.tablet_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// cancel() closes the dialog without calling the callback.
				cancel();
			}
		});

		
	}

	 /**
	  * Decodes the resource, resizes it to exactly setWidth by setHeight with filtering, and wraps
	  * it; a bitmap without a density gets the display metrics as its target density.
	  */
	 public BitmapDrawable loadScaledDrawable(Context context, int drawableId, int setWidth, int setHeight) {
	        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
	        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, setWidth, setHeight, true);
	        BitmapDrawable drawable = new BitmapDrawable(newBitmap);
	        if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
	            drawable.setTargetDensity(context.getResources().getDisplayMetrics());
	        }
	        return drawable;
	    }
	
	/**
	 * Drawing surface: the current stroke lives in path and is drawn live over bitmap, and on
	 * finger-up it is committed into bitmap through canvas. bitmap and canvas are created later by
	 * the callbacks that init registers, and onSizeChanged can also replace them.
	 */
	class SignaturePadView extends View {

		private float lastX, lastY;

		private Path path;
		Canvas canvas;
		Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}

		public SignaturePadView(Context context) {
			super(context);
			init();
		}

		// 初始化
		private void init() {
			try {
				// paint is the dialog's field, shared with the seek bar listener and with clear.
				paint = new Paint();
	
				paint.setAntiAlias(true);
				paint.setStrokeWidth(strokeWidth);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLACK);
	
				path = new Path();
				// With a background image, the bitmap is created once the container has been laid
				// out, and the decoded image is stretched over the whole container. The listener
				// then removes itself after its first call. The removal method was renamed after
				// Jelly Bean, hence the version check.
				if (imageData != null) {
					tipText.setVisibility(View.GONE);
					 float heightScale = ScreenUtils.getHeightScale();
				       int width = (int) (960 * heightScale + 0.5);
			        int height = (int) (1280 * heightScale + 0.5);
					tabletContainer.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {
												int h = tabletContainer.getMeasuredHeight();
												int w = tabletContainer.getMeasuredWidth();
												bitmap = Bitmap.createBitmap(w,
														h, Bitmap.Config.ARGB_8888);
												canvas = new Canvas(bitmap);
												paint.setAntiAlias(true);
												canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|
														Paint.FILTER_BITMAP_FLAG));
												Bitmap bitmap_temp = BitmapFactory.decodeByteArray(imageData,0, imageData.length,null);
												RectF rectF = new RectF(0, 0, w, h*1);
												canvas.drawBitmap(bitmap_temp, null,
														rectF, null);
												if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
													tabletContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
												} else {
													tabletContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
												}
											}
										});
				} else {	
					// Without an image, the posted runnable creates a white bitmap of the
					// container's measured size when the message queue reaches it.
					ScreenUtils.getHeightScale();
					   tabletContainer.measure(0, 0);
				       tabletContainer.post(new Runnable() {
			                @Override
			                public void run() {
			                	bitmap = Bitmap.createBitmap(
										tabletContainer.getMeasuredWidth(), tabletContainer.getMeasuredHeight(),
			                    Bitmap.Config.ARGB_8888);
								canvas = new Canvas(bitmap); 
								canvas.drawColor(Color.WHITE);
			                }
			            });
				       
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Paints the whole bitmap white, wiping both strokes and any background image; before the
		 * bitmap exists, only the drawn flag is reset. The paint is set back to black so later
		 * strokes stay black.
		 */
		public void clear() {
			PublicPara.bflag = false;
			if (canvas != null) {
				paint.setColor(Color.WHITE);
				canvas.drawPaint(paint);
				paint.setColor(Color.BLACK);
				canvas.drawColor(Color.WHITE);
				invalidate();
			}
		}

		/**
		 * Draws the committed strokes from the bitmap, then the unfinished path on top; it relies
		 * on bitmap having been created by onSizeChanged or by init's callbacks.
		 */
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, paint);
		}

		/**
		 * Grows the bitmap to at least the new view size and copies the old content to the
		 * top-left; it never shrinks. For example, an 800×600 bitmap and a 1000×500 view give a
		 * 1000×600 bitmap.
		 */
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			Bitmap newBitmap;
			Canvas newCanvas;
			int newWidth, newHeight;
			if (bitmap != null) {
				newWidth = bitmap.getWidth();
			} else {
				newWidth = 0;
			}
			if (bitmap != null) {
				newHeight = bitmap.getHeight();
			} else {
				newHeight = 0;
			}
			if (newWidth < w || newHeight < h) {
				if (newWidth < w) {
					newWidth = w;
				}
				if (newHeight < h) {
					newHeight = h;
				}
				newBitmap = Bitmap.createBitmap(newWidth, newHeight,
						Bitmap.Config.ARGB_8888);
				newCanvas = new Canvas();
				newCanvas.setBitmap(newBitmap);
				if (bitmap != null) {
					newCanvas.drawBitmap(bitmap, 0, 0, null);
				}
				bitmap = newBitmap;
				canvas = newCanvas;
			}
		}

		/**
		 * Returning true claims the whole gesture, so move and up events keep arriving.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// The action is not masked, so only plain down, move and up match; secondary-pointer
			// events change nothing but still trigger a redraw.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				touchRawX = (int) event.getRawX();
				touchRawY = (int) event.getRawY();
				path.moveTo(lastX, lastY);
				break;

			case MotionEvent.ACTION_MOVE:
				// Appends a segment that ends at the new point, using the previous point as the
				// control point.
				path.quadTo(lastX, lastY, x, y);
				lastX = x;
				lastY = y;
				Log.i("writeX", event.getRawX() - touchRawX + "");
				Log.i("writeY", event.getRawY() - touchRawY + "");
				// The stroke counts as a signature once the finger has moved more than one screen
				// pixel from its down position on either axis; that also hides the tip text. A tap
				// alone never sets the flag.
				if (PublicPara.bflag == false) {
					if (event.getRawX() - touchRawX > 1
							|| event.getRawX() - touchRawX < -1) {
						PublicPara.bflag = true;
						tipText.setVisibility(View.GONE);
					}
					if (event.getRawY() - touchRawY > 1
							|| event.getRawY() - touchRawY < -1) {
						PublicPara.bflag = true;
						tipText.setVisibility(View.GONE);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// Commits the finished stroke into the bitmap and empties the path, so onDraw then
				// shows the stroke only from the bitmap.
				canvas.drawPath(path, paint);
				path.reset();
				break;
			}
			invalidate();

			return true;
		}
	}
}
