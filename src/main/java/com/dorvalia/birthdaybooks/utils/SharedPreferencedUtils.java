/*
 * Wraps the private "user_info" preferences file. Every call looks the file up by name, and writes
 * use apply, so they are saved asynchronously.
 */
package com.dorvalia.birthdaybooks.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 我的生日资料的存储；clear 只清空这里，设置另存在 BirthdaySharedPreferencedUtils
 */
public class SharedPreferencedUtils {
    private static final String NAME = "user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Missing keys read as "" here and as 0 in getInteger. An unset profile reads the same as
        // stored empty values.
        return sp(context).getString(key, "");
    }

    public static int getInteger(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveConfig(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveConfig(Context context, String key, int value) {
        // Int overload of saveConfig; it behaves the same as setInteger.
        setInteger(context, key, value);
    }

    public static void setInteger(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void clear(Context context) {
        // Removes every key in this file only.
        sp(context).edit().clear().apply();
    }
}
