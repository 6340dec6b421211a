// Stands in for Volley's com.android.volley.VolleyLog; the app only uses its log tag.
package com.android.volley;

/**
 * Volley's own VolleyLog also has a DEBUG flag and logging methods.
 */
public class VolleyLog {
    public static String TAG = "Volley";
}
