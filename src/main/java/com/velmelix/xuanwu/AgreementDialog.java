/*
 * Builds its layout in code: a message TextView with two clickable spans, and below it a row of
 * two equal-width buttons. Both button listeners receive the dialog itself. The dialog cannot be
 * cancelled by back or an outside touch, so only a button answer closes it.
 */
package com.velmelix.xuanwu;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * First-start notice of the user agreement and privacy policy. Both titles open their pages;
 * the buttons record the answer (AgreementAcceptListener / AgreementDeclineListener).
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(LoginActivity activity) {
        // the login screen's theme has no title bar, which a dialog of the default theme takes over
        super(activity, R.style.TitledDialog);
        setTitle("用户协议和隐私政策");
        setCancelable(false);
        SpannableStringBuilder text = new SpannableStringBuilder("请您阅读并同意");
        // Exclusive flags keep the text appended afterwards ("和", "后开始使用本软件。") out of each span.
        text.append("《用户协议》", new UserAgreementSpan(activity), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("和");
        text.append("《隐私政策》", new PrivacyPolicySpan(activity), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("后开始使用本软件。");
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextSize(18);
        message.setPadding(40, 30, 40, 30);
        // Without LinkMovementMethod the spans would show but not react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout buttons = new LinearLayout(activity);
        // "不同意" is added first, so it sits on the left and "同意" on the right.
        buttons.addView(button(activity, "不同意", new AgreementDeclineListener(activity, this)));
        buttons.addView(button(activity, "同意", new AgreementAcceptListener(activity, this)));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(message);
        content.addView(buttons);
        setContentView(content);
    }

    private TextView button(LoginActivity activity, String label, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextSize(18);
        button.setTextColor(Color.rgb(30, 136, 229));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        // Width 0 with weight 1 gives each button half of the row.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(listener);
        return button;
    }
}
