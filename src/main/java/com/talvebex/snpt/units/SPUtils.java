/*
 * Reads and writes typed values in one private SharedPreferences file, reopened from the given
 * Context by every method. put chooses the editor call from the value's runtime type and get
 * chooses the reader from the default's type, so a value round-trips only when both sides use the
 * same type. Every write ends in SharedPreferencesCompat.apply, which uses the editor's apply
 * method when reflection finds it and commit otherwise.
 */
package com.talvebex.snpt.units;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "app_data1";

    /**
     * Throws so the class is used only through its static methods.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static  void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is saved as its toString text and can later be read back only with a
            // String default; a null value fails here on toString.
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }
    public static  Object get(Context context, String key, Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {

            // If the key holds a different type, SharedPreferences throws ClassCastException
            // instead of returning the default.
            return sp.getString(key, (String)defaultObject);

        } else if (defaultObject instanceof Integer) {

            return sp.getInt(key, (Integer)defaultObject);

        } else if (defaultObject instanceof Boolean) {

            return sp.getBoolean(key, (Boolean)defaultObject);

        } else if (defaultObject instanceof Float) {

            return sp.getFloat(key, (Float)defaultObject);

        } else if (defaultObject instanceof Long) {

            return sp.getLong(key, (Long)defaultObject);

        }

        // A default of an unlisted type, or null, returns null without reading the file.
        return null;
    }
    public static  void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static  void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static  boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used; null means apply was not found.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Returning here keeps a successful apply from also being committed below.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply was not found or its reflective call threw; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
