// Stand-in for the analytics library (not served by any registry here; analytics are not rebuilt): only logs.
package com.dotools.umlibrary;

import android.content.Context;
import android.util.Log;

public class UMPostUtils {

    private static final String TAG = "UMPostUtils";

    public static void preInit(Context context, String appKey, String channel) {
        Log.d(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onActivityResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onActivityPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String value) {
        Log.d(TAG, "event " + eventId + " " + value);
    }
}
