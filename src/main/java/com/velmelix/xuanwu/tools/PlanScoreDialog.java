/*
 * Shows a fixed-size, non-cancelable notice dialog holding two alternative panels: a two-message
 * panel and a time-up panel. The layout is inflated in the constructor, so setName, the show
 * methods and the listener setters can be called before the dialog is displayed. showFirstDialog
 * and showTimeUp each make their own panel visible and hide the other. Callers supply the close
 * and action click handlers, and showScaled displays the window and sizes it from the display.
 */
package com.velmelix.xuanwu.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

public class PlanScoreDialog extends Dialog {
    private TextView closeView, nameView;
    private TextView firstMessage, secondMessage, thirdMessage, fourthMessage;
    private LinearLayout mainLayout, firstDialogLayout, timeUpLayout;

    private Context context;

    public PlanScoreDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.plan_score_dialog_layout, null);
        mainLayout = (LinearLayout) view.findViewById(R.id.main);
        ScreenUtils.scalePadding(mainLayout, true);
        nameView = (TextView) view.findViewById(R.id.pwName);
        firstMessage = (TextView) view.findViewById(R.id.message1);
        secondMessage = (TextView) view.findViewById(R.id.message2);
        thirdMessage = (TextView) view.findViewById(R.id.message3);
        fourthMessage = (TextView) view.findViewById(R.id.message4);
        firstDialogLayout = (LinearLayout) view.findViewById(R.id.firstDialog);
        timeUpLayout = (LinearLayout) view.findViewById(R.id.timeUpDialog);
        closeView = (TextView) view.findViewById(R.id.close);
        // Back-key and outside-touch cancel are disabled, so the dialog ends only through
        // listeners the caller attaches.
        setCancelable(false);
        setContentView(view);
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    public void showFirstDialog(String first, String second) {
        firstDialogLayout.setVisibility(View.VISIBLE);
        timeUpLayout.setVisibility(View.GONE);
        firstMessage.setText(first);
        SpannableString ss2 = new SpannableString(second);
        // Colors the text red from index 2 up to, but not including, the first full-width comma; a
        // comma at index 6 reddens characters 2 through 5. The argument second must contain that
        // comma at index 2 or later, or setSpan throws.
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 2, second.indexOf("，"), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        secondMessage.setText(ss2);
    }

    public void showTimeUp(String text) {
        firstDialogLayout.setVisibility(View.GONE);
        timeUpLayout.setVisibility(View.VISIBLE);
        thirdMessage.setText(text);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setActionListener(View.OnClickListener listener) {
        fourthMessage.setOnClickListener(listener);
    }

    public void showScaled(Context context) {
        // The window is shown first and then resized to half the display width, with a height of
        // half that width; a 1920-pixel-wide display gives 960 by 480.
        show();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * 0.5);
        attributes.height = (int) (attributes.width * 0.5);
        getWindow().setAttributes(attributes);
    }
}
