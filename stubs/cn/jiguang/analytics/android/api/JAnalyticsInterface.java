// Stands in for the JiGuang analytics SDK entry point (cn.jiguang.analytics.android.api.JAnalyticsInterface);
// no statistics are collected or sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public final class JAnalyticsInterface {
    private JAnalyticsInterface() {
    }

    public static void init(Context context) {
    }
}
