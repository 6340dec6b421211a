/*
 * This callback handles the third-party account lookup. On result "1" it keeps the returned code
 * and shows the decoded account name in the third-party bar. On any other result, or on a network
 * error with no body, it clears the code and hides the bar. A network error that still carries a
 * body changes nothing.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 第三方登录信息处理
 * 返回成功则显示第三方登录信息栏，否则隐藏
 */
class ThirdPartyInfoCallback implements FutureCallback<JsonObject> {
    final LoginActivity activity;

    ThirdPartyInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject json) {
        if (error != null) {
            if (json == null) {
                // Hiding happens only while LoginActivity is the current screen and the bar
                // exists. Otherwise the old code is kept.
                if (activity.isCurrentActivity(activity, "com.velmelix.xuanwu.LoginActivity")) {
                    if (activity.thirdPartyLayout != null) {
                        activity.thirdPartyLayout.setVisibility(View.GONE);
                        // 重置第三方登录码
                        activity.thirdPartyCode = "";
                    }
                }
            }
        } else {
            if (json.get("result").getAsString().equals("1")) {
                // 获取成功，显示第三方账号信息
                activity.thirdPartyCode = json.get("ThirdPartyCode").getAsString();
                String name;
                try {
                    if (activity.thirdPartyNameView != null && activity.thirdPartyLayout != null) {
                        // The name is URL-decoded as UTF-8 and shown with the suffix "用户". A
                        // decoding failure only prints a stack trace and leaves the bar as it was.
                        name = URLDecoder.decode(json.get("ThirdPartyName").getAsString(), "UTF-8");
                        activity.thirdPartyNameView.setText(name + "用户");
                        activity.thirdPartyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // 获取操作失败，隐藏元素
                activity.thirdPartyCode = "";
                if (activity.thirdPartyLayout != null) {
                    // The bar may be missing. In that case only the code is cleared.
                    activity.thirdPartyLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
