package com.dorvalia.birthdaybooks.utils;

import android.content.Context;
import android.view.View;

public class AlertDialogUtil {

    /** 显示一个 确定/取消 提示框并返回它（页面销毁时由调用方关闭）。 */
    public static IOSAlertDialog simpleTwoButtonAlertView(Context context, String title, String message,
                                                          View.OnClickListener onOk, View.OnClickListener onCancel) {
        IOSAlertDialog dialog = new IOSAlertDialog(context, title, message, onOk, onCancel);
        dialog.show();
        return dialog;
    }
}
