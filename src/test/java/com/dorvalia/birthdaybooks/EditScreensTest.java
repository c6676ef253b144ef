/*
 * Drives the add and edit activities under Robolectric. Each test opens a screen with an id extra,
 * fills the name, picks a date through the real calendar popup, and clicks save or delete. It then
 * checks the LitePal rows, the preferences and the latest toast. Id 0 opens a screen with the
 * delete button hidden, while a saved row's id opens that row for editing. Delayed finishes are
 * reached by advancing the main looper.
 */
package com.dorvalia.birthdaybooks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvalia.birthdaybooks.activity.AddBirthdayActivity.AddBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.AddStarBirthdayActivity.AddStarBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.AddUserInfoActivity.AddUserInfoActivity;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The add/edit screens for a birthday, a star birthday and the user's own birthday. */
@RunWith(RobolectricTestRunner.class)
public class EditScreensTest {

    private static <T extends Activity> T open(Class<T> cls, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id);
        // setup() runs create, start and resume, so the views and listeners exist before any
        // click.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void name(Activity a, String name) {
        ((TextView) a.findViewById(R.id.et_name)).setText(name);
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        a.findViewById(id).performClick();
    }

    /** Opens the date popup from the screen, picks a date and confirms. */
    private static void pick(Activity a, boolean lunar, boolean hideYear, int year, int month, int day) {
        // Tapping the date field opens the popup; the most recent popup window is then taken as
        // the date selector.
        click(a, R.id.tv_birthdat_date);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The mode is set first, because switching refills the month and day pickers.
        // NumberPicker.setValue does not call the change listener, so the day range stays as it
        // was when the mode was chosen. The day values used here stay within that range.
        pop.findViewById(lunar ? R.id.tv_lunar : R.id.tv_solar).performClick();
        ((CheckBox) pop.findViewById(R.id.cb_hide_year)).setChecked(hideYear);
        ((NumberPicker) pop.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) pop.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) pop.findViewById(R.id.np_day)).setValue(day);
        // Confirm sends the map to the activity and closes the popup.
        pop.findViewById(R.id.tv_confirm).performClick();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward, so posted delayed work, such as finishing the
        // activity, runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void addBirthday_savesPickedSolarDateAndCloses() {
        AddBirthdayActivity a = open(AddBirthdayActivity.class, 0);
        // A new entry opens with the delete button hidden.
        assertEquals(View.GONE, a.findViewById(R.id.right_button).getVisibility());
        // The spaces around the name let the test check that saving trims it.
        name(a, " 小明 ");
        // Choosing the woman option is stored as "女".
        click(a, R.id.tv_sex_woman);
        pick(a, false, false, 1990, 5, 12);
        click(a, R.id.tv_save);

        List<BirthdayListBean> all = LitePal.findAll(BirthdayListBean.class);
        assertEquals(1, all.size());
        assertEquals("小明", all.get(0).getUserName());
        assertEquals("女", all.get(0).getUserSex());
        // The solar parts join as "1990年" + "5月" + "12日", and type 1 marks a solar date.
        assertEquals("1990年5月12日", all.get(0).getBirthdayDate());
        assertEquals(1, all.get(0).getBirthdayType());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The activity finishes after a delay, so the looper is advanced 600 ms before the check.
        idle(600);
        assertTrue(a.isFinishing());
    }

    @Test
    public void addBirthday_withoutNameOrDate_warnsAndSavesNothing() {
        AddBirthdayActivity a = open(AddBirthdayActivity.class, 0);
        // The name check runs before the date check, so an empty form warns about the name first.
        click(a, R.id.tv_save);
        assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
        name(a, "小明");
        click(a, R.id.tv_save);
        assertEquals("请选择生日!", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.findAll(BirthdayListBean.class).isEmpty());
    }

    @Test
    public void addBirthday_fallingToday_isRememberedForTheGreetingDialog() {
        Calendar now = Calendar.getInstance();
        AddBirthdayActivity a = open(AddBirthdayActivity.class, 0);
        name(a, "小明");
        // Today's month and day, with the year hidden, make a birthday that falls today.
        pick(a, false, true, 1990, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        click(a, R.id.tv_save);
        int id = LitePal.findAll(BirthdayListBean.class).get(0).getId();
        // The new row's id is stored under ADD_BIRTHDAY_DIALOGS.
        assertEquals(id, BirthdaySharedPreferencedUtils.getInteger(a, AppKey.ADD_BIRTHDAY_DIALOGS));
    }

    @Test
    public void editBirthday_updatesRow_thenDeleteRemovesIt() {
        // The row is saved directly, so the edit path is tested without going through the add
        // screen.
        BirthdayListBean b = new BirthdayListBean();
        b.setUserName("小红");
        b.setUserSex("女");
        b.setBirthdayDate("5月12日");
        b.setBirthdayType(1);
        b.save();

        // Opening with the row's id loads its name and date into the form.
        AddBirthdayActivity a = open(AddBirthdayActivity.class, b.getId());
        assertEquals("小红", text(a, R.id.et_name));
        assertEquals("5月12日", text(a, R.id.tv_birthdat_date));
        name(a, "小兰");
        click(a, R.id.tv_save);
        // Saving an edit updates the row in place, so the row count stays at 1.
        assertEquals(1, LitePal.findAll(BirthdayListBean.class).size());
        assertEquals("小兰", LitePal.find(BirthdayListBean.class, b.getId()).getUserName());

        a = open(AddBirthdayActivity.class, b.getId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_button).getVisibility());
        // In edit mode the right button deletes the row, then shows a toast and finishes after a
        // delay.
        click(a, R.id.right_button);
        assertNull(LitePal.find(BirthdayListBean.class, b.getId()));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        idle(800);
        assertTrue(a.isFinishing());
    }

    /** A lunar pick with the year hidden must hand back the Chinese month and day names. */
    @Test
    public void addStarBirthday_lunarWithoutYear() {
        AddStarBirthdayActivity a = open(AddStarBirthdayActivity.class, 0);
        name(a, "明星");
        // Month 12 and day 8 in lunar mode map to "腊月" and "初八". The hidden year is left out of
        // the date shown on screen.
        pick(a, true, true, 1990, 12, 8);
        assertEquals("腊月初八", text(a, R.id.tv_birthdat_date));
        click(a, R.id.tv_save);

        StarBirthdatBean s = LitePal.findAll(StarBirthdatBean.class).get(0);
        assertEquals("腊月初八", s.getBirthdayDate());
        // Type 2 marks a lunar date.
        assertEquals(2, s.getBirthdayType());
    }

    @Test
    public void ownBirthday_saveThenDelete() {
        Context ctx = RuntimeEnvironment.getApplication();
        AddUserInfoActivity a = open(AddUserInfoActivity.class, 0);
        assertEquals(View.GONE, a.findViewById(R.id.right_button).getVisibility());
        name(a, "我");
        pick(a, false, false, 1995, 3, 1);
        click(a, R.id.tv_save);
        // The user's own profile is kept in SharedPreferencedUtils, not in LitePal.
        assertEquals("我", SharedPreferencedUtils.getString(ctx, AppKey.USER_NAME));
        assertEquals("1995年3月1日", SharedPreferencedUtils.getString(ctx, AppKey.USER_DATE));
        assertEquals(1, SharedPreferencedUtils.getInteger(ctx, AppKey.USER_TYPE));

        a = open(AddUserInfoActivity.class, 0);
        assertEquals("我", text(a, R.id.et_name));
        // The password is stored in BirthdaySharedPreferencedUtils just before the delete, so the
        // last check can show whether delete touched that store.
        BirthdaySharedPreferencedUtils.setString(ctx, AppKey.AppPassWord, "1234");
        click(a, R.id.right_button);
        // Delete empties the profile store, so the date reads back as the "" default.
        assertEquals("", SharedPreferencedUtils.getString(ctx, AppKey.USER_DATE));
        // the lock and reminder settings are kept apart from the profile
        assertEquals("1234", BirthdaySharedPreferencedUtils.getString(ctx, AppKey.AppPassWord));
    }
}
