/*
 * Relative layout that passes each size change to one optional listener, with the new and old
 * width and height.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	private OnResizeListener resizeListener;

	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		resizeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The null check lets the layout work with no listener set; on the first layout the old
		// sizes are 0.
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
