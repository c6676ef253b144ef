/*
 * Robolectric tests for app start-up and the main screen. They cover the consent prompt and PIN
 * lock on the splash screen, the main screen's tabs and lists filled from LitePal records and
 * SharedPreferences, the notification permission request, the today's-birthday dialog, adding an
 * anniversary, and the process lifecycle observer that sends the user back to the splash screen.
 * Records and preferences are written first, then the activity is built and its dialogs and rows
 * are read. next() pops activity starts recorded on the application, so each check consumes what
 * it inspects.
 */
package com.dorvalia.birthdaybooks;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvalia.birthdaybooks.activity.GreetingCardActivity.GreetingCardActivity;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.bean.AnniversaryBean;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built with TimeUtils so it matches the app's own idea of today, in the month-and-day form
     * the stored birthdays use.
     */
    private final String today = TimeUtils.getMonth() + "月" + TimeUtils.getDay() + "日";

    @Test
    public void firstStartAsksConsent() {
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(BUTTON_NEGATIVE);
        // Declining finishes the splash screen and starts nothing.
        assertTrue(declined.isFinishing());
        assertNull(next());

        SplashActivity agreed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(BUTTON_POSITIVE);
        // The key is spelled "isFrsit" exactly as the app stores it. Agreeing sets it to true,
        // opens the main screen and finishes the splash screen.
        assertTrue(BirthdaySharedPreferencedUtils.getBoolean(app, "isFrsit", false));
        assertStarted(MainActivity.class);
        assertTrue(agreed.isFinishing());
    }

    @Test
    public void lockAsksPinBeforeGoingOn() {
        // Consent is marked as given and the lock is enabled with PIN 1234, so the splash screen
        // goes straight to the PIN dialog.
        BirthdaySharedPreferencedUtils.setBoolean(app, "isFrsit", true);
        BirthdaySharedPreferencedUtils.setBoolean(app, AppKey.APPISOPEN, true);
        BirthdaySharedPreferencedUtils.setString(app, AppKey.AppPassWord, "1234");
        Robolectric.buildActivity(SplashActivity.class).setup();
        pin("12");
        // A partial PIN starts nothing. The next two digits complete 1234, which opens the main
        // screen.
        assertNull(next());
        pin("34");
        assertStarted(MainActivity.class);

        // back from the background: after the PIN the user returns where they were
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra(SplashActivity.FROM_BACKGROUND, true)).setup().get();
        pin("1234");
        assertTrue(again.isFinishing());
        assertNull(next());
    }

    @Test
    public void mainShowsPagesAndStoredLists() {
        SharedPreferencedUtils.saveConfig(app, AppKey.USER_NAME, "我");
        SharedPreferencedUtils.saveConfig(app, AppKey.USER_DATE, today);
        // The user's own birthday is set to today and type 1.
        SharedPreferencedUtils.setInteger(app, AppKey.USER_TYPE, 1);
        LocalDate later = LocalDate.now().plusDays(10);
        String laterDate = "1990年" + later.getMonthValue() + "月" + later.getDayOfMonth() + "日";
        birthday("李四", laterDate);
        BirthdayListBean todays = birthday("张三", today);
        StarBirthdatBean star = new StarBirthdatBean();
        star.setBirthdayDate(today);
        star.setBirthdayType(1);
        star.save();
        // Anniversary dates are stored zero-padded as year, month and day. The three records fall
        // ten days ahead, today and in the past.
        anniversary(String.format("%d年%02d月%02d日", later.getYear(), later.getMonthValue(), later.getDayOfMonth()));
        anniversary(TimeUtils.getYMDTime());
        anniversary("2000年01月01日");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager holds four pages, and the "my" tab selects the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.tab_my).performClick();
        assertEquals(3, pager.getCurrentItem());

        RecyclerView header = main.findViewById(R.id.rv_birthday_header);
        RecyclerView list = main.findViewById(R.id.rv_birthday_list);
        // The header shows two entries with the user's own first.
        assertEquals(2, header.getAdapter().getItemCount());
        assertEquals("我", text(row(header, 0), R.id.tv_name));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the record ten days ahead and shows "10". Row 1 is today's record, and tapping
        // it opens its card by id.
        assertEquals("10", text(row(list, 0), R.id.tv_next_borthday));
        row(list, 1).performClick();
        assertEquals(todays.getId(), assertStarted(GreetingCardActivity.class).getIntExtra("id", -1));

        RecyclerView stars = main.findViewById(R.id.rv_star_list);
        // A star whose birthday is today shows the today marker in its row.
        assertEquals(View.VISIBLE, row(stars, 0).findViewById(R.id.ll_today_borthday).getVisibility());

        RecyclerView anns = main.findViewById(R.id.rv_anniversary_list);
        // The anniversary ten days ahead shows "9", one less than the calendar difference. Today's
        // shows "due" and the one in 2000 shows "expired".
        assertEquals("9", text(row(anns, 0), R.id.tv_day));
        assertEquals("已到期", text(row(anns, 1), R.id.tv_daoqi));
        assertEquals("已过期", text(row(anns, 2), R.id.tv_daoqi));
    }

    @Test
    public void mainAsksNotificationPermissionUntilGranted() {
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission, the main screen requests POST_NOTIFICATIONS, and once it is
        // granted no request is made.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void birthdayDialogShowsOnceAndAnniversaryIsAdded() {
        BirthdayListBean bean = birthday("张三", today);
        // ADD_BIRTHDAY_DIALOGS is set to the record's id, which makes the main screen show a
        // "today is 张三's birthday" dialog.
        BirthdaySharedPreferencedUtils.setInteger(app, AppKey.ADD_BIRTHDAY_DIALOGS, bean.getId());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今天是张三的生日", shadowOf(dialog).getMessage().toString());
        click(BUTTON_POSITIVE);
        assertEquals(bean.getId(), assertStarted(GreetingCardActivity.class).getIntExtra("id", -1));
        controller.pause().resume();
        // After pause and resume the latest dialog is still the same instance, so the dialog is
        // not shown again.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        controller.get().findViewById(R.id.tv_add_anniversary).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.et_ann_title)).setText("结婚纪念日");
        ((DatePicker) add.findViewById(R.id.date_picker)).updateDate(2030, 4, 20);
        click(BUTTON_POSITIVE);
        AnniversaryBean saved = LitePal.findAll(AnniversaryBean.class).get(0);
        assertEquals("结婚纪念日 2030年05月20日", saved.getAnnTitle() + " " + saved.getAnnDate());
        RecyclerView anns = controller.get().findViewById(R.id.rv_anniversary_list);
        // The list holds only the added anniversary; the birthday record is not counted.
        assertEquals(1, anns.getAdapter().getItemCount());
    }

    @Test
    public void comingBackAfterTheLimitStartsSplash() throws Exception {
        ProcessLifecycleObserver observer = new ProcessLifecycleObserver((MyApp) app);
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        observer.onStart(owner);
        observer.setNowShowActivityName("MainActivity");
        observer.onStop(owner);
        // Starting again right after stopping stays within the limit and starts nothing.
        observer.onStart(owner); // within the limit
        assertNull(next());

        Field lastTime = ProcessLifecycleObserver.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        // lastTime is private, so reflection moves it two minutes into the past. That puts the
        // next start beyond the limit.
        lastTime.setLong(observer, System.currentTimeMillis() - 120_000);
        observer.setNowShowActivityName("SplashActivity"); // limitName screen in front
        observer.onStart(owner);
        assertNull(next());

        observer.setNowShowActivityName("MainActivity");
        observer.onStart(owner);
        // With the main screen in front, the splash screen is started with FROM_BACKGROUND true,
        // which sends the user through the PIN screen.
        assertTrue(assertStarted(SplashActivity.class).getBooleanExtra(SplashActivity.FROM_BACKGROUND, false));
    }

    /**
     * Clicks a button on the newest AlertDialog, then idles so the click's effects land before the
     * test continues.
     */
    private static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets each digit as the whole text, one at a time, then presses next. It does not idle
     * afterwards.
     */
    private static void pin(String digits) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.edit_password);
        for (char c : digits.toCharArray()) edit.setText(String.valueOf(c));
        dialog.findViewById(R.id.tv_next_but).performClick();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Pops the next start and checks its target class, returning the intent so callers can read
     * its extras.
     */
    private Intent assertStarted(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Only works for positions whose view holder has been bound, which the idle after setup
     * provides.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the saved bean so callers can use the id LitePal assigned.
     */
    private static BirthdayListBean birthday(String name, String date) {
        BirthdayListBean bean = new BirthdayListBean();
        bean.setUserName(name);
        bean.setBirthdayDate(date);
        bean.setBirthdayType(1);
        bean.save();
        return bean;
    }

    private static void anniversary(String date) {
        AnniversaryBean bean = new AnniversaryBean();
        bean.setAnnDate(date);
        bean.save();
    }
}
