// Stands in for Volley's com.android.volley.VolleyLog under its ProGuard name g: a is TAG.
package com.android.volley;

public class g {
    public static String a = VolleyLog.TAG;
}
