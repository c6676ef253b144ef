package com.dorvalia.birthdaybooks.utils;

import android.content.Context;

import com.dotools.umlibrary.UMPostUtils;

public class AppUtils {

    /**
     * 用户同意协议后才启动的第三方 SDK
     */
    public static void initThirdSdk(Context context) {
        UMPostUtils.init(context);
    }
}
