/*
 * Reads the saved reminder flags, shows them as checkboxes in a dialog, and on confirm writes the
 * new flags back and passes the same string to the callback. Each flag's position matches the
 * position in TITLES, so the array order and the stored string order must stay aligned. Cancel has
 * no listener, so cancelling leaves the stored flags unchanged.
 */
package com.dorvalia.birthdaybooks.view.BrithdayNoticeSelePopWin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.CallBack;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;

/**
 * 生日提醒选择：当天及提前 1、2、7、30、60 天，结果存为 "1,1,0,1,0,0" 这样的逗号分隔标记。
 */
public class BrithdayNoticeSelePopWin {
    /**
     * Array order fixes each flag's position in the stored string.
     */
    private static final String[] TITLES = {"当天", "提前1天", "提前2天", "提前7天", "提前30天", "提前60天"};
    private Activity mActivity;
    private CallBack<String> mCallBack;

    public BrithdayNoticeSelePopWin(Activity activity, CallBack<String> callBack) {
        this.mActivity = activity;
        this.mCallBack = callBack;
    }

    public void show(View anchor) {
        String value = BirthdaySharedPreferencedUtils.getString(mActivity, AppKey.NoticeSelePopWin);
        //没有保存过时默认当天和提前1、2、7天
        if (IsNullUtils.isIsNull(value)) {
            value = "1,1,1,1,0,0";
        }
        String[] flags = value.split(",");
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels; half of it is the top padding.
        int pad = (int) (20 * mActivity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        final CheckBox[] boxes = new CheckBox[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            boxes[i] = new CheckBox(mActivity);
            boxes[i].setText(TITLES[i]);
            // A missing entry, or anything other than "1", shows unchecked, so a shorter stored
            // string still loads.
            boxes[i].setChecked(i < flags.length && "1".equals(flags[i]));
            layout.addView(boxes[i]);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("生日提醒")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Always writes one flag per title. For example, with only the first two boxes
                    // checked it writes "1,1,0,0,0,0".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < boxes.length; i++) {
                        sb.append(i == 0 ? "" : ",").append(boxes[i].isChecked() ? "1" : "0");
                    }
                    // Saved before the callback runs, so the callback can already read the new
                    // value from preferences.
                    BirthdaySharedPreferencedUtils.setString(mActivity, AppKey.NoticeSelePopWin, sb.toString());
                    mCallBack.onSuccess(sb.toString());
                })
                .show();
    }
}
