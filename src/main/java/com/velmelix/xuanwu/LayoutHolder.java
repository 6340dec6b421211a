/*
 * Holds one LinearLayout reference for the code that fills and reads it.
 */
package com.velmelix.xuanwu;

import android.widget.LinearLayout;

class LayoutHolder {
   LinearLayout layout;
}
