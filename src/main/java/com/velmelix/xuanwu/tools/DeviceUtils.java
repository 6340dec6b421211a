/*
 * Static helpers with no shared state. Each one is a thin call into the Android framework or plain
 * string work, and the caller passes whatever Context or Activity it needs. formatIp and
 * isSameVersion work only on their arguments. checkPermissions, isCameraAvailable and
 * isNetworkAvailable ask the system at the moment they are called, so their answers can change
 * between calls.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import java.util.UUID;

/**
 * Device helpers: screen class, units, messages, permissions, camera, network, ids and paths.
 */
public class DeviceUtils {

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits, and the size constants rise from small through
        // normal and large to extra-large, so ">= LARGE" matches exactly the two largest classes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 7 dp at
        // density 1.5 is 10.5, plus 0.5 gives 11.0, which becomes 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageDialog(String message, Context context) {
        // The listener is null, so the positive button only closes the box.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /** True when every permission is granted; otherwise asks for them and returns false. */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        // An empty array never enters the loop and returns true without asking for anything.
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                // The whole array is requested, not only the missing permissions, and the loop
                // stops at the first missing one. The answer comes later in the activity's
                // onRequestPermissionsResult under requestCode, so false means "not granted yet",
                // not "refused".
                activity.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens and releases the camera to learn whether it can be used. */
    public static boolean isCameraAvailable() {
        try {
            // Camera.open takes the first back-facing camera: it returns null when the device has
            // none and throws a RuntimeException when the camera is busy or blocked.
            Camera camera = Camera.open();
            if (camera == null)
                return false;
            // Releasing the camera at once leaves it free for the screen that actually uses it.
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and isConnected is true only
        // when data can pass.
        return info != null && info.isConnected();
    }

    /** A fresh id for one stored score record. */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The app's folder named dir on external storage, created if needed. */
    public static String getStoragePath(Context context, String dir) {
        return context.getExternalFilesDir(dir).getAbsolutePath();
    }

    /** Turns a typed server address into "host[:port]": full-width punctuation, scheme and trailing slashes go. */
    public static String formatIp(String address) {
        return address.replace('。', '.').replace('：', ':')
                .replaceFirst("^(?i)https?://", "").replaceAll("/+$", "");
    }

    /** Compares dotted versions over the parts both have, so "2.1.3" matches "2.1.3.20". */
    public static boolean isSameVersion(String version1, String version2) {
        // Parts are trimmed, split on dots and compared as integers, so "02" equals "2" while "1"
        // differs from "10". A non-numeric or empty part makes parseInt throw
        // NumberFormatException.
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        // Only as many parts as the shorter version has are checked, so "2" matches every version
        // that starts with 2.
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (Integer.parseInt(a[i]) != Integer.parseInt(b[i]))
                return false;
        }
        return true;
    }

    /** Decodes a Base64 signature image. */
    public static byte[] loadImage(String base64) {
        // DEFAULT accepts line breaks inside the text; input that is not valid Base64 throws
        // IllegalArgumentException.
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
