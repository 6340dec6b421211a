/*
 * Holds a single public LinearLayout reference and has no methods or logic.
 */
package com.velmelix.xuanwu;

import android.widget.LinearLayout;

class LayoutHolder2{
    public LinearLayout layout; // 内容布局
}
