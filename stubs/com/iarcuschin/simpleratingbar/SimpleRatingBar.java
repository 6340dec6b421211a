// Stands in for the SimpleRatingBar view (com.iarcuschin.simpleratingbar.SimpleRatingBar) as the
// platform RatingBar; the app only reads and sets its rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends RatingBar and reads its attributes; the library view extends View and reads its own srb_
 * attributes.
 */
public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
