// Stand-in for mphelper's ToastUtils (not served by any registry here): shows messages as Toasts on the application context.
package com.mengpeng.mphelper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void onSuccessShowToast(String msg) {
        show(msg);
    }

    public static void onWarnShowToast(String msg) {
        show(msg);
    }

    public static void onErrorShowToast(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        try {
            // Callers pass no Context, so take the running application's.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
