package com.dorvalia.birthdaybooks.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存储（密码锁、提醒、首次启动等）
 */
public class BirthdaySharedPreferencedUtils {
    private static final String NAME = "birthday_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInteger(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void setInteger(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
