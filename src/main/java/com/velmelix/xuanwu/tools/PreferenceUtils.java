/*
 * Stores and reads single values in the private preferences file "share_data". The typed
 * SharedPreferences call is chosen from the runtime type of the value or of the default. Writes go
 * through ApplyCompat, which uses Editor.apply when reflection can find it and otherwise falls
 * back to the synchronous commit.
 */
package com.velmelix.xuanwu.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils {
    public static void putPreference(Context context, String name, Object info) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        if (info instanceof String) {
            editor.putString(name, (String) info);
        } else if (info instanceof Integer) {
            editor.putInt(name, (Integer) info);
        } else if (info instanceof Boolean) {
            editor.putBoolean(name, (Boolean) info);
        } else if (info instanceof Float) {
            editor.putFloat(name, (Float) info);
        } else if (info instanceof Long) {
            editor.putLong(name, (Long) info);
        } else {
            // Other non-null types are stored as their toString text; a null value writes nothing,
            // though the empty edit is still applied.
            if(info != null) {
                editor.putString(name, info.toString());
            }
        }
        ApplyCompat.applyOrCommit(editor);
    }

    public static Object getPreference(Context context, String name, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);

        if (defaultValue instanceof String) {
            return preferences.getString(name, (String) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(name, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(name, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return preferences.getFloat(name, (Float) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return preferences.getLong(name, (Long) defaultValue);
        }

        // A null default, or a default of a type not listed above, returns null without reading
        // the file. The default's type must also match how the key was written, or the typed
        // getter throws ClassCastException.
        return null;
    }

    private static class ApplyCompat {
        /**
         * Looked up once when the class is first used; it is null when Editor has no apply method.
         */
        private final static Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            }
            // Reached when apply is unavailable or its reflective call fails, so the edit is still
            // saved.
            editor.commit();
        }
    }
}
