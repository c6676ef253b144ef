/*
 * Reads the channel name from the app's manifest meta-data.
 */
package com.dorvalia.birthdaybooks.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UMUtils {

    /**
     * 渠道名：清单里 meta-data UMENG_CHANNEL 的值，没有时为空
     */
    public static String getUmengChannel(Context context) {
        try {
            // GET_META_DATA is required, or metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package, missing meta-data or missing key all end here with "".
        return "";
    }
}
