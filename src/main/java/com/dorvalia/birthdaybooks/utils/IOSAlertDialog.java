/*
 * A Dialog whose whole layout is built in the constructor, so it is ready to show once created.
 * requestWindowFeature runs before setContentView, as Android requires.
 */
package com.dorvalia.birthdaybooks.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvalia.birthdaybooks.R;

/**
 * 标题、内容加 取消/确定 两个按钮的提示框；按钮先回调，再关闭提示框。
 */
public class IOSAlertDialog extends Dialog {

    public IOSAlertDialog(Context context, String title, String message, View.OnClickListener onOk, View.OnClickListener onCancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ios_alert);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        ((TextView) findViewById(R.id.tv_alert_message)).setText(message);
        // Each listener gets the tapped button view. Dismiss follows only after the listener
        // returns.
        findViewById(R.id.tv_alert_ok).setOnClickListener(v -> {
            onOk.onClick(v);
            dismiss();
        });
        findViewById(R.id.tv_alert_cancel).setOnClickListener(v -> {
            onCancel.onClick(v);
            dismiss();
        });
    }
}
