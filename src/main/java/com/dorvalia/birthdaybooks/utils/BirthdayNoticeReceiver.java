package com.dorvalia.birthdaybooks.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorvalia.birthdaybooks.SplashActivity;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;

import org.litepal.LitePal;

/**
 * 每天提醒时间到点时触发：距离生日的天数等于勾选的提前天数时发通知，然后定下一天的闹钟。
 */
public class BirthdayNoticeReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "birthday_notice";
    //与 BrithdayNoticeSelePopWin 的标记顺序一致
    private static final int[] DAYS = {0, 1, 2, 7, 30, 60};
    private int notifyId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = BirthdaySharedPreferencedUtils.getString(context, AppKey.NoticeSelePopWin);
        String[] flags = (IsNullUtils.isIsNull(value) ? "1,1,1,1,0,0" : value).split(",");
        for (BirthdayListBean b : LitePal.findAll(BirthdayListBean.class)) {
            check(context, flags, b.getUserName(), b.getBirthdayDate(), b.getBirthdayType());
        }
        for (StarBirthdatBean b : LitePal.findAll(StarBirthdatBean.class)) {
            check(context, flags, b.getUserName(), b.getBirthdayDate(), b.getBirthdayType());
        }
        String myDate = SharedPreferencedUtils.getString(context, AppKey.USER_DATE);
        if (!IsNullUtils.isIsNull(myDate)) {
            check(context, flags, "我", myDate, SharedPreferencedUtils.getInteger(context, AppKey.USER_TYPE));
        }
        OtherUtils.initNotifyObjects(context);
    }

    private void check(Context context, String[] flags, String name, String date, int type) {
        int day = TimeUtils.allTypeToNextBirthdayDay(date, type);
        if (day < 0) {
            day = TimeUtils.allTypeNextYeayToNextBirthdayDay(date, type);
        }
        for (int i = 0; i < flags.length && i < DAYS.length; i++) {
            if (DAYS[i] == day && "1".equals(flags[i])) {
                notify(context, day == 0 ? "今天是" + name + "的生日" : name + "的生日还有" + day + "天");
            }
        }
    }

    private void notify(Context context, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "生日提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(notifyId++, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("生日提醒")
                .setContentText(text)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }
}
