// Stand-in for ActionSheet (not served by any registry here): a bottom sheet with 相册 / 拍照 / 取消, built in code.
package com.guoqi.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet {

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    /** Buttons report 100 (相册), 200 (拍照), 300 (取消) and close the sheet. */
    public static Dialog showSheet(Context context, OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] names = {"相册", "拍照", "取消"};
        for (int i = 0; i < names.length; i++) {
            int which = (i + 1) * 100;
            Button button = new Button(context);
            button.setText(names[i]);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                actionSheetSelected.onClick(which);
            });
            layout.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
