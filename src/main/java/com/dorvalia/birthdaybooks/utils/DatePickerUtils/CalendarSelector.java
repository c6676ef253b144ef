/*
 * Builds a bottom popup with year, month and day pickers and solar/lunar toggles, and on confirm
 * hands the chosen parts to a callback as a map of strings. The constructor inflates the layout,
 * wires the clicks and sets the ranges. It then calls setLunar(false), so the month and day
 * pickers get their first maxima. setLunar and the year/month change listener both go through
 * fillDays, which resizes the day picker via fill. isLunar is the state shared by the toggles, the
 * day filling and the confirm step, where it decides whether picker values become lunar names or
 * numbers with units.
 */
package com.dorvalia.birthdaybooks.utils.DatePickerUtils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvalia.birthdaybooks.R;
import com.nlf.calendar.util.SolarUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Bottom popup for picking a birthday: year, month and day, solar or lunar, year optionally
 * hidden. Confirm hands back the parts as strings that join into the stored date, e.g.
 * "1990年" + "5月" + "12日" or "腊月" + "初八".
 */
public class CalendarSelector implements View.OnClickListener {

    /**
     * Month names for a lunar pick, read at picker value minus one. The twelve entries match the
     * fixed month range 1 to 12, so no leap month can be picked.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Thirty day names used for every lunar month, read at day picker value minus one. The day
     * picker always offers 30 in lunar mode.
     */
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private final ICalendarSelectorCallBack callBack;
    private final PopupWindow popupWindow;
    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private final NumberPicker npDay;
    private final TextView tvSolar;
    private final TextView tvLunar;
    private final CheckBox cbHideYear;
    /**
     * True while the lunar toggle is active. It is read by fillDays and by the confirm branch.
     */
    private boolean isLunar;

    public CalendarSelector(Activity activity, ICalendarSelectorCallBack callBack) {
        this.callBack = callBack;
        View view = View.inflate(activity, R.layout.pop_calendar_selector, null);
        npYear = view.findViewById(R.id.np_year);
        npMonth = view.findViewById(R.id.np_month);
        npDay = view.findViewById(R.id.np_day);
        tvSolar = view.findViewById(R.id.tv_solar);
        tvLunar = view.findViewById(R.id.tv_lunar);
        cbHideYear = view.findViewById(R.id.cb_hide_year);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvSolar.setOnClickListener(this);
        tvLunar.setOnClickListener(this);

        // Years run from 1900 to the current year, with 1990 preselected. Month and day start at
        // 1, and their maxima are set by setLunar below.
        npYear.setMinValue(1900);
        npYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        npYear.setValue(1990);
        npMonth.setMinValue(1);
        npDay.setMinValue(1);
        // A solar month's day count depends on the year and month.
        NumberPicker.OnValueChangeListener dayFiller = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays();
            }
        };
        // Only year and month trigger a refill. In lunar mode fillDays always sets 30 days, so a
        // refill there changes nothing.
        npYear.setOnValueChangedListener(dayFiller);
        npMonth.setOnValueChangedListener(dayFiller);
        // Starts in solar mode, which sets the month maximum to 12 and the day maximum from the
        // preselected values. For example, 1990 and month 1 give 31 days.
        setLunar(false);

        // The popup spans the screen width, takes focus (last argument true) and closes on touches
        // outside it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Highlights the active toggle, gives the month picker lunar names or plain numbers 1 to 12,
     * then refills the days for the new mode.
     */
    private void setLunar(boolean lunar) {
        isLunar = lunar;
        tvSolar.setTextColor(tvSolar.getResources().getColor(lunar ? R.color.ffaaaaaa : R.color.hkr_color));
        tvLunar.setTextColor(tvLunar.getResources().getColor(lunar ? R.color.hkr_color : R.color.ffaaaaaa));
        fill(npMonth, 12, lunar ? LUNAR_MONTHS : null);
        fillDays();
    }

    private void fillDays() {
        if (isLunar) {
            fill(npDay, 30, LUNAR_DAYS);
        } else {
            // Solar day counts come from the picked year and month; for example, 1992 and 2 give
            // 29. When the maximum shrinks, NumberPicker pulls a larger current value down to it.
            fill(npDay, SolarUtil.getDaysOfMonth(npYear.getValue(), npMonth.getValue()), null);
        }
    }

    /**
     * Sets the range to min..max and shows the given names in place of numbers. Null names show
     * digits.
     */
    private static void fill(NumberPicker picker, int max, String[] names) {
        // The old names are cleared first: NumberPicker checks a new range against them.
        picker.setDisplayedValues(null);
        picker.setMaxValue(max);
        // The names array must have at least max - min + 1 entries. Both arrays meet this: 12
        // months and 30 days.
        picker.setDisplayedValues(names);
    }

    @Override
    public void onClick(View v) {
        // A toggle only switches mode and keeps the popup open. Any other click, confirm or
        // cancel, reaches the dismiss below.
        if (v == tvSolar || v == tvLunar) {
            setLunar(v == tvLunar);
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            HashMap<String, String> map = new HashMap<>();
            // Flags are the strings "是" and "否". The year is put in even when the hide box is
            // checked; only isHideYear records the choice.
            map.put("isHideYear", cbHideYear.isChecked() ? "是" : "否");
            map.put("isLunar", isLunar ? "是" : "否");
            map.put("year", npYear.getValue() + "年");
            // Lunar values are mapped to names: month 12 and day 8 give "腊月" and "初八". Solar
            // values get units, such as "5月" and "12日".
            map.put("month", isLunar ? LUNAR_MONTHS[npMonth.getValue() - 1] : npMonth.getValue() + "月");
            map.put("day", isLunar ? LUNAR_DAYS[npDay.getValue() - 1] : npDay.getValue() + "日");
            // The callback runs before the popup is dismissed.
            callBack.transmitPeriod(map);
        }
        popupWindow.dismiss();
    }

    /**
     * Receives the confirm map, with the keys isHideYear, isLunar, year, month and day.
     */
    public interface ICalendarSelectorCallBack {
        void transmitPeriod(HashMap<String, String> map);
    }
}
