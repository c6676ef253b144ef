/*
 * Holds two helpers: one schedules the reminder alarm from the saved time, the other opens an app
 * store page.
 */
package com.dorvalia.birthdaybooks.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

public class OtherUtils {

    /**
     * 按保存的提醒时间（如 "09时00分"）定一个闹钟，到点由 BirthdayNoticeReceiver 检查生日并提醒，
     * 之后再定下一天的。
     */
    public static void initNotifyObjects(Context context) {
        // The time is stored as "HH时MM分", so characters 0 to 1 hold the hour and 3 to 4 the
        // minute. For example, "07时30分" gives 7 and 30.
        String time = BirthdaySharedPreferencedUtils.getString(context, AppKey.Notice_Time);
        if (IsNullUtils.isIsNull(time)) {
            time = "09时00分";
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        //今天的时间已过则定在明天
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Request code 0 with the same explicit intent matches the same PendingIntent on each
        // call. The cancel then set pair therefore replaces any earlier alarm instead of adding
        // another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, BirthdayNoticeReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        // A one-shot alarm that wakes the device at the computed wall-clock time.
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
    }

    //打开应用市场的详情页
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // With a store package given, the intent is limited to that store. NEW_TASK lets a
            // non-Activity context start it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market link, a toast is shown in place of a crash.
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
