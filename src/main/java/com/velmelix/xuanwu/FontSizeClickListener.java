/*
 * Switches the handheld-scale screen to its largest font. It sets size 6 on the activity, builds a
 * new FontAdapter over the activity's item list with that size and typeface, and attaches it to
 * the item list view. It also gives the large button the selected drawable and a bigger layout,
 * and resets the medium and small buttons to the unselected drawable and size.
 */
package com.velmelix.xuanwu;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmelix.xuanwu.tools.FontAdapter;

class FontSizeClickListener implements View.OnClickListener {
								private final HandheldscaleActivity activity;
								private final Typeface typeFace;

								public FontSizeClickListener(
																HandheldscaleActivity activity,
																Typeface typeFace) {
																this.activity = activity;
																this.typeFace = typeFace;
								}

								public void onClick(View arg0) {
																activity.setFontSize(6.0f);
																activity.fontAdapter = new FontAdapter(
																								activity,
																								activity.itemList, 6,
																								typeFace,
																								activity);
																activity.largeFontButton
																								.setBackgroundResource(R.drawable.fontbtnb);

																// Sizes and margins are absolute pixel values. The
																// selected button is 45 px square and sits two
																// pixels higher (top margin 70 against 72) than the
																// 40 px unselected buttons, which are spaced 65 px
																// apart horizontally.
																RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
																								45, 45);
																param2.setMargins(1204, 70, 0, 0);
																activity.largeFontButton.setLayoutParams(param2);
																activity.mediumFontButton
																								.setBackgroundResource(R.drawable.fontbtna);
																RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
																								40, 40);
																param3.setMargins(1139, 72, 0, 0);
																activity.mediumFontButton.setLayoutParams(param3);
																activity.smallFontButton
																								.setBackgroundResource(R.drawable.fontbtna);
																RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
																								40, 40);
																param4.setMargins(1074, 72, 0, 0);
																activity.smallFontButton.setLayoutParams(param4);
																activity.itemListView.setAdapter(activity.fontAdapter);
								}
}
