/*
 * Shows hour and minute pickers in a dialog, preset from the saved reminder time, and on confirm
 * passes the chosen parts to the callback as zero-padded strings. The stored time is only read
 * here; the callback gets the hour and minute as separate entries. Cancel has no listener, so it
 * just closes the dialog.
 */
package com.dorvalia.birthdaybooks.view.BrithdayNoticeSelePopWin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.IsNullUtils;

import java.util.HashMap;

/**
 * 提醒时间选择：时 0–23、分 0–59，确定后回传 "hour" → "09时"、"minute" → "00分"。
 */
public class BrithdayNoticeTimePopWin {
    private Activity mActivity;
    private ICalendarSelectorCallBack mCallBack;

    public BrithdayNoticeTimePopWin(Activity activity, ICalendarSelectorCallBack callBack) {
        this.mActivity = activity;
        this.mCallBack = callBack;
    }

    public void show(View anchor) {
        String time = BirthdaySharedPreferencedUtils.getString(mActivity, AppKey.Notice_Time);
        if (IsNullUtils.isIsNull(time)) {
            // Same default and "HH时MM分" layout as the alarm scheduler in OtherUtils, so characters
            // 0 to 1 and 3 to 4 hold the numbers.
            time = "09时00分";
        }
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setGravity(Gravity.CENTER);
        // Each picker is added to the row in call order: hour and its label first, then minute and
        // its label.
        final NumberPicker hour = picker(layout, 23, Integer.parseInt(time.substring(0, 2)), "时");
        final NumberPicker minute = picker(layout, 59, Integer.parseInt(time.substring(3, 5)), "分");
        new AlertDialog.Builder(mActivity)
                .setTitle("提醒时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    HashMap<String, String> map = new HashMap<>();
                    // %02d keeps two digits, so 9 gives "09时". Joining hour and minute gives the
                    // form the alarm scheduler parses.
                    map.put("hour", String.format("%02d时", hour.getValue()));
                    map.put("minute", String.format("%02d分", minute.getValue()));
                    mCallBack.transmitPeriod(map);
                })
                .show();
    }

    /**
     * Adds a 0..max picker with the given start value, followed by its unit label, to the row and
     * returns the picker.
     */
    private NumberPicker picker(LinearLayout layout, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Shows the values with two digits, so 5 appears as "05".
        picker.setFormatter(v -> String.format("%02d", v));
        layout.addView(picker);
        TextView tv = new TextView(mActivity);
        tv.setText(unit);
        layout.addView(tv);
        return picker;
    }

    /**
     * Same shape as CalendarSelector's callback but a separate type; the map keys here are hour
     * and minute.
     */
    public interface ICalendarSelectorCallBack {
        void transmitPeriod(HashMap<String, String> map);
    }
}
