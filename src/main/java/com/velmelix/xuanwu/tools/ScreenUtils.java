/*
 * Rescales views laid out for a 1080-pixel-wide reference screen to fit the real display. init
 * must run first: it fills the static factors, which stay 0 until then, so every scaled size would
 * become 0. scaleViewTree scales the padding of the given root, then walks its descendants
 * recursively. For each one it scales the fixed size, margins, padding, text size, text limits and
 * GridView spacing. The boolean passed down chooses heightScale when true and widthScale when
 * false, while text size always uses widthScale and fontScale.
 */
package com.velmelix.xuanwu.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ScreenUtils {
	/**
	 * Screen width over 1080; read by scaleDimen and scaleText.
	 */
	public static float widthScale;
    /**
     * Equals 2 divided by the display density, e.g. 0.667 at density 3.0; applied to text sizes in
     * scaleText.
     */
    public static float fontScale;//字体缩放因子
    private static int screenWidth;
    private static int screenHeight;
	private static float heightScale;
	/**
	 * Kept only for the tablet check in scaleText.
	 */
	private static Context appContext;

	/**
	 * 初始化
	 * 
	 * @param context
	 *            切记传入应用的context
	 */
	public static void init(Context context) {
		// A null context returns early and leaves every factor unchanged.
		if (context == null) {
			return;
		}
		appContext = context;
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point sizePoint = new Point();
		getDisplaySize(display, sizePoint);
		screenWidth = sizePoint.x;
		screenHeight = sizePoint.y;
		// E.g. a 720-pixel-wide screen gives 720 / 1080 = 0.667.
		widthScale = screenWidth / 1080.0f;//获取缩放系数
		// Taken from the screen width, not its height, divided by 1920: a 1080-wide screen gives
		// 0.5625.
		heightScale = screenWidth / 1920.0f;//获取缩放系数
		fontScale = 2.0f/context.getResources().getDisplayMetrics().density;//字体缩放因子
	}
	
	public static float getHeightScale(){
		return heightScale;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void getDisplaySize(Display display, Point point) {
		// Display.getSize exists from API 13; older releases fall back to the deprecated getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(point);
		} else {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
	}

	/**
	 * Multiplies by heightScale when flag is true and by widthScale otherwise, then adds 0.5 and
	 * truncates, which rounds positive results to the nearest pixel: 40 at 0.667 gives 26.68 +
	 * 0.5, cast to 27.
	 */
	public static int scaleDimen(float dimen,boolean flag) {
		if(flag)
			return (int) (heightScale * dimen + 0.5f);
		else
			return (int) (widthScale * dimen + 0.5f);
	}

	/**
	 * 依据字体缩放系数进行字体大小的缩放
	 */
	public static void scaleText(TextView textView, float px) {
		// Needs appContext from init. E.g. widthScale 1, px 30 and fontScale 0.667 give 30 × 0.667
		// × 0.85 = 17 pixels on a phone, or 15 on a tablet with the 0.75 factor.
		if(DeviceUtils.isTablet(appContext))
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (widthScale * px * fontScale * 0.75));
		else
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (widthScale * px * fontScale * 0.85));
	}

	/**
	 * 对一个ViewGroup及其子视图中的View都进行尺寸缩放
	 * 
	 * @param rootView
	 */
	public static void scaleViewTree(ViewGroup rootView,boolean flag) {
		// scale itself
		scalePadding(rootView,flag);//处理内边距padding
		// then scale its children
		final int childCount = rootView.getChildCount();
		// The root's own layout params are left alone; nested groups go through scaleViewGroup and
		// other children through scaleLayoutParams.
		for (int i = 0; i < childCount; i++) {
			final View child = rootView.getChildAt(i);
			if (child instanceof ViewGroup) {
				// recursive call
				scaleViewGroup((ViewGroup) child,flag);
			} else {
				scaleLayoutParams(child,flag);
			}
		}
	}

	/**
	 * Scales the group's own layout params first, which also scales its padding when the params
	 * type is one of the three handled, then recurses into every child.
	 */
	private static void scaleViewGroup(ViewGroup rootView,boolean flag) {
		if (rootView == null) {
			return;
		}
		// scale itself
		scaleLayoutParams((View) rootView,flag);
		// then scale children
		final int childCount = rootView.getChildCount();
		if (childCount == 0) { // no children, so do nothing
			return;
		}

		for (int i = 0; i < childCount; i++) {
			final View child = rootView.getChildAt(i);
			// recursive call
			if (child instanceof ViewGroup) {
				scaleViewGroup((ViewGroup) child,flag);
			} else {
				scaleLayoutParams(child,flag);
			}
		}
	}

	/**
	 * 对View的内边距进行缩放
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public static void scalePadding(View view,boolean height) {
		// Only -1 is skipped; any other padding, including 0, goes through scaleDimen, and 0 stays
		// 0.
		int value = -1;
		int paddingLeft = view.getPaddingLeft();
		if (paddingLeft != value) {
			paddingLeft = scaleDimen(paddingLeft,height);
		}

		int paddingRight = view.getPaddingRight();
		if (paddingRight != value) {
			paddingRight = scaleDimen(paddingRight,height);
		}

		int paddingTop = view.getPaddingTop();
		if (paddingTop != value) {
			paddingTop = scaleDimen(paddingTop,height);
		}

		int paddingBottom = view.getPaddingBottom();
		if (paddingBottom != value) {
			paddingBottom = scaleDimen(paddingBottom,height);
		}
		// setPadding takes left, top, right, bottom, unlike the reading order above.
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * 对View的尺寸（matchparent与wrapcontent除外）、外边距、内边距及字体进行缩放
	 * 
	 * @param view
	 */
	private static void scaleLayoutParams(View view,boolean flag) {
		// The view must already have layout params; they are changed in place.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// 1-对View尺寸大小进行缩放
			int height = layoutParams.height;
			// MATCH_PARENT and WRAP_CONTENT are kept; a fixed 300 pixels at scale 0.667 becomes
			// 200.
			if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = scaleDimen(height,flag);
				layoutParams.height = height;
			}

			int width = layoutParams.width;
			if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				width = scaleDimen(width,flag);
				layoutParams.width = width;
			}

			// Margins, padding, text and GridView spacing are scaled only for these three params
			// types; any other type gets only its width and height scaled.
			if (layoutParams instanceof RelativeLayout.LayoutParams
					|| layoutParams instanceof LinearLayout.LayoutParams
					|| layoutParams instanceof FrameLayout.LayoutParams) {
				
				// The three branches differ only in the cast; each scales the four margins and
				// skips any equal to -1.
				if (layoutParams instanceof RelativeLayout.LayoutParams) {// RelativeLayout
					final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					int leftMargin = params.leftMargin;
					if (leftMargin != -1) {
						leftMargin = scaleDimen(leftMargin,flag);
						params.leftMargin = leftMargin;
					}

					int rightMargin = params.rightMargin;
					if (rightMargin != -1) {
						rightMargin = scaleDimen(rightMargin,flag);
						params.rightMargin = rightMargin;
					}

					int topMargin = params.topMargin;
					if (topMargin != -1) {
						topMargin = scaleDimen(topMargin,flag);
						params.topMargin = topMargin;
					}

					int bottomMargin = params.bottomMargin;
					if (bottomMargin != -1) {
						bottomMargin = scaleDimen(bottomMargin,flag);
						params.bottomMargin = bottomMargin;
					}
				} else if (layoutParams instanceof LinearLayout.LayoutParams) {// LinearLayout
					final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
					int leftMargin = params.leftMargin;
					if (leftMargin != -1) {
						leftMargin = scaleDimen(leftMargin,flag);
						params.leftMargin = leftMargin;
					}

					int rightMargin = params.rightMargin;
					if (rightMargin != -1) {
						rightMargin = scaleDimen(rightMargin,flag);
						params.rightMargin = rightMargin;
					}

					int topMargin = params.topMargin;
					if (topMargin != -1) {
						topMargin = scaleDimen(topMargin,flag);
						params.topMargin = topMargin;
					}

					int bottomMargin = params.bottomMargin;
					if (bottomMargin != -1) {
						bottomMargin = scaleDimen(bottomMargin,flag);
						params.bottomMargin = bottomMargin;
					}
				} else if (layoutParams instanceof FrameLayout.LayoutParams) {// FrameLayout
					final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
					int leftMargin = params.leftMargin;
					if (leftMargin != -1) {
						leftMargin = scaleDimen(leftMargin,flag);
						params.leftMargin = leftMargin;
					}

					int rightMargin = params.rightMargin;
					if (rightMargin != -1) {
						rightMargin = scaleDimen(rightMargin,flag);
						params.rightMargin = rightMargin;
					}

					int topMargin = params.topMargin;
					if (topMargin != -1) {
						topMargin = scaleDimen(topMargin,flag);
						params.topMargin = topMargin;
					}

					int bottomMargin = params.bottomMargin;
					if (bottomMargin != -1) {
						bottomMargin = scaleDimen(bottomMargin,flag);
						params.bottomMargin = bottomMargin;
					}
				}

				// 2-对View的内边距大小进行缩放
				int value = -1;
				// Same steps as scalePadding with the same flag.
				int paddingLeft = view.getPaddingLeft();
				if (paddingLeft != value) {
					paddingLeft = scaleDimen(paddingLeft,flag);
				}

				int paddingRight = view.getPaddingRight();
				if (paddingRight != value) {
					paddingRight = scaleDimen(paddingRight,flag);
				}

				int paddingTop = view.getPaddingTop();
				if (paddingTop != value) {
					paddingTop = scaleDimen(paddingTop,flag);
				}

				int paddingBottom = view.getPaddingBottom();
				if (paddingBottom != value) {
					paddingBottom = scaleDimen(paddingBottom,flag);
				}
				view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

				// EditText extends TextView, so the second test covers both; getTextSize returns
				// pixels, which scaleText rescales.
				if (view instanceof EditText || view instanceof TextView) {
					// 3-对字体进行单独缩放
					TextView tv = (TextView) view;
					scaleText(tv, tv.getTextSize());

					// 4-对相关尺寸进行缩放
					int maxHeight = tv.getMaxHeight();
					// A limit of -1 is kept; any other value scales like a size.
					if (maxHeight != -1) {
						maxHeight = scaleDimen(maxHeight,flag);
						tv.setMaxHeight(maxHeight);
					}

					int maxWidth = tv.getMaxWidth();
					if (maxWidth != -1) {
						maxWidth = scaleDimen(maxWidth,flag);
						tv.setMaxWidth(maxWidth);
					}
				}

				// Spacing is scaled only on API 17 and later. A GridView reaches this point
				// through scaleViewGroup, because GridView is a ViewGroup.
				if (Build.VERSION.SDK_INT >= 17) {
					if (view instanceof GridView) {
						GridView gridView = (GridView) view;
						int horizontalSpacing = gridView.getHorizontalSpacing();
						int verticalSpacing = gridView.getVerticalSpacing();
	
						gridView.setHorizontalSpacing(scaleDimen(horizontalSpacing,flag));
						gridView.setVerticalSpacing(scaleDimen(verticalSpacing,flag));
					}
				}
			}
	}
}
