/*
 * Robolectric tests for MyFragment, the settings page, hosted in a plain FragmentActivity. Each
 * test finds a row in the page's view tree and clicks it. It then works the dialog that opens,
 * whether checkboxes, number pickers or the PIN pad, and checks the row text, the stored
 * preferences, scheduled alarms, posted notifications or started activities. The helpers idle the
 * main looper after every click, so dialogs and their results are in place before the next step
 * reads them.
 */
package com.dorvalia.birthdaybooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dotools.dtcommon.privacy.ICPActivity;
import com.dorvalia.birthdaybooks.activity.MyWebViewActivity.WGWebViewActivity;
import com.dorvalia.birthdaybooks.base.MyApp;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.fragment.MyFragment.MyFragment;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.BirthdayNoticeReceiver;
import com.dorvalia.birthdaybooks.utils.BirthdaySharedPreferencedUtils;
import com.dorvalia.birthdaybooks.view.AppPassWordPopWin.DialogPin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        // Sets the app-wide password flag on MyApp's companion to false before the fragment is
        // built.
        MyApp.Companion.setPasswordShow(false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when root is read on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        // The decor view is searched rather than the fragment's own view, so the row lookups start
        // from the window root.
        root = activity.getWindow().getDecorView();
    }

    @Test
    public void reminderDaysAndTimeComeFromThePopups() {
        // The six reminder checkboxes are encoded one character each, in view order. "111100" is
        // what the dialog holds before any change. Each pass asserts the dialog reopens with the
        // ticks confirmed by the pass before, so choices persist.
        String previous = "111100";
        // Pairs of ticks and the row summary they produce: none gives "not selected", box 0 gives
        // "same day", and boxes 0, 1 and 3 give "same day and 1 and 7 days ahead". So box 1 is one
        // day ahead and box 3 is seven days.
        String[][] cases = {{"000000", "未选择"}, {"100000", "当天"}, {"110100", "当天和提前1、7天"}};
        for (String[] c : cases) {
            assertEquals(previous, tick(c[0]));
            assertEquals(c[1], text(root, R.id.tv_item_one_content));
            previous = c[0];
        }

        AlertDialog dialog = open(R.id.ll_item_two);
        List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The first picker is the hour and starts at 9. Setting 8 and 5 yields the zero-padded
        // "08时05分", shown on the row and saved under Notice_Time.
        assertEquals(9, pickers.get(0).getValue());
        pickers.get(0).setValue(8);
        pickers.get(1).setValue(5);
        confirm(dialog);
        assertEquals("08时05分", text(root, R.id.tv_item_two_content));
        assertEquals("08时05分", BirthdaySharedPreferencedUtils.getString(activity, AppKey.Notice_Time));
    }

    @Test
    public void notificationPostedOnlyForTickedDay() {
        saveBirthday("张三", 1);
        // One birthday lies one day ahead and one lies two days ahead, and only the one-day
        // reminder is ticked.
        saveBirthday("李四", 2);
        tick("010000");
        AlarmManager am = activity.getSystemService(AlarmManager.class);
        // The next scheduled alarm holds a PendingIntent. Its shadow returns the wrapped intent,
        // which is handed straight to the receiver instead of waiting for the alarm.
        Intent fired = shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent();
        new BirthdayNoticeReceiver().onReceive(activity.getApplication(), fired);
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications();
        // Only the record one day ahead produces a notification, and its text reads "张三's birthday
        // is in 1 day".
        assertEquals(1, posted.size());
        assertEquals("张三的生日还有1天", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void lockSwitchSetsUnlocksAndClearsPin() {
        Switch lock = root.findViewById(R.id.switch_mima);
        lock.performClick();
        idle();
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        View pinView = pin.getWindow().getDecorView();
        // "12" is too short, so a toast asks for the password and the title stays on "set unlock
        // password". The following "34" completes 1234, which shows the digits carry over between
        // presses and moves the dialog to the confirm step.
        type(pin, "12");
        assertEquals("请输入密码~", ShadowToast.getTextOfLatestToast());
        assertEquals("请设置解锁密码", text(pinView, R.id.tv_title));
        type(pin, "34");
        assertEquals("请再次确认密码", text(pinView, R.id.tv_title));
        // A mismatching confirmation shows a toast and keeps the dialog open, while the matching
        // entry closes it and stores both the lock flag and the PIN.
        type(pin, "1235");
        assertEquals("两次密码输入不一致~", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        type(pin, "1234");
        assertFalse(pin.isShowing());
        assertTrue(BirthdaySharedPreferencedUtils.getBoolean(activity, AppKey.APPISOPEN, false));
        assertEquals("1234", BirthdaySharedPreferencedUtils.getString(activity, AppKey.AppPassWord));

        // 解锁模式：错的不放行，对的放行
        List<Boolean> results = new ArrayList<>();
        // In mode 1 the dialog checks the entered digits against the stored PIN.
        DialogPin unlock = new DialogPin(activity);
        // The callback records each result, and the final list shows that the wrong entry never
        // called back; only the correct one did, with true.
        unlock.show(activity, 1, (res, type) -> results.add(res));
        pin = (AlertDialog) ShadowDialog.getLatestDialog();
        type(pin, "4321");
        assertEquals("密码不正确~", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        // The show call is repeated, and the test keeps typing into the dialog it already holds,
        // the same one shown by the first call.
        unlock.show(activity, 1, (res, type) -> results.add(res));
        type(pin, "1234");
        assertFalse(pin.isShowing());
        assertEquals("[true]", results.toString());

        // Switching the lock off clears the flag and empties the stored PIN.
        lock.performClick();
        assertFalse(BirthdaySharedPreferencedUtils.getBoolean(activity, AppKey.APPISOPEN, true));
        assertEquals("", BirthdaySharedPreferencedUtils.getString(activity, AppKey.AppPassWord));
    }

    @Test
    public void rowsOpenTheirPages() {
        // The agreement row opens WGWebViewActivity with the protocol address in its "url" extra.
        // Building that activity from the same intent shows the agreement title and loads that
        // address in its WebView.
        root.findViewById(R.id.ll_item_xieyi).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WGWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppKey.SERVICE_PROTOCOL, web.getStringExtra("url"));
        View page = Robolectric.buildActivity(WGWebViewActivity.class, web).setup().get().getWindow().getDecorView();
        assertEquals("《用户协议》", text(page, R.id.titleBar));
        assertEquals(AppKey.SERVICE_PROTOCOL, shadowOf(find(page, WebView.class).get(0)).getLastLoadedUrl());

        root.findViewById(R.id.ll_item_five).performClick();
        // The feedback row sends a mailto intent, and the rating row opens the market page for the
        // app's own package id.
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        root.findViewById(R.id.ll_item_six).performClick();
        assertEquals("market://details?id=com.dorvalia.birthdaybooks", shadowOf(activity).getNextStartedActivity().getDataString());
        root.findViewById(R.id.icp).performClick();
        assertEquals(ICPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void saveBirthday(String name, int daysAhead) {
        // Unlike the other test files, the date is stored as month and day only, with no year.
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        BirthdayListBean bean = new BirthdayListBean();
        bean.setUserName(name);
        bean.setBirthdayDate(day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
        bean.setBirthdayType(1);
        bean.save();
    }

    private void type(AlertDialog pin, String code) {
        TextView edit = pin.findViewById(R.id.edit_password);
        // Each digit is set as the whole text on its own, so the dialog sees one digit per change;
        // the field never holds the full code at once.
        for (char ch : code.toCharArray()) edit.setText(String.valueOf(ch));
        pin.findViewById(R.id.tv_next_but).performClick();
        idle();
    }

    /** 在生日提醒弹窗里勾成 flags 并确定，返回弹窗打开时的勾选 */
    private String tick(String flags) {
        AlertDialog dialog = open(R.id.ll_item_one);
        StringBuilder before = new StringBuilder();
        for (CheckBox box : find(dialog.getWindow().getDecorView(), CheckBox.class)) {
            before.append(box.isChecked() ? '1' : '0');
            // before.length() − 1 is the index of the box just recorded, so flags character i is
            // matched against box i in depth-first view order. A box is clicked only when its
            // state differs.
            if (box.isChecked() != (flags.charAt(before.length() - 1) == '1')) box.performClick();
        }
        confirm(dialog);
        return before.toString();
    }

    /**
     * Clicks a row and returns the newest dialog, assuming the click opened an AlertDialog.
     */
    private AlertDialog open(int rowId) {
        root.findViewById(rowId).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects matching views in depth-first pre-order, with a parent before its children. A view
     * that is not a ViewGroup ends the loop at once and contributes at most itself.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
