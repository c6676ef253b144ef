// Stand-in for the ad switch library (not served by any registry here; ads are not rebuilt): every switch is off.
package com.dotools.switchmodel;

import android.content.Context;

public class SMHolder {

    private static final SMHolder INSTANCE = new SMHolder();

    public static SMHolder getInstance() {
        return INSTANCE;
    }

    public boolean isOpen(Context context, String type) {
        return false;
    }

    /** No ad order: null. */
    public SMADVTypeEnum[] getADVModeOrder(Context context, String type) {
        return null;
    }
}
