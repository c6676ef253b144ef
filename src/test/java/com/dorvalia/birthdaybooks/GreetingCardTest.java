/*
 * Robolectric tests for the two greeting card screens: the personal card, loaded by a birthday
 * record's id, and the star card, loaded either by id or by a name and date passed in the intent.
 * Each test stores LitePal records with saveBirthday, opens a screen through start, and drives it
 * through clicks, the banner, the toolbar popup and the picker callback. It then checks the texts
 * shown, the records left in the database and the intents or dialogs that result. The shared
 * helpers idle the main looper after each step, so posted work has run before anything is
 * asserted.
 */
package com.dorvalia.birthdaybooks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dorvalia.birthdaybooks.activity.AddBirthdayActivity.AddBirthdayActivity;
import com.dorvalia.birthdaybooks.activity.GreetingCardActivity.GreetingCardActivity;
import com.dorvalia.birthdaybooks.activity.GreetingCardActivity.StarGraeetingGradActivity;
import com.dorvalia.birthdaybooks.bean.BirthdayBGBean;
import com.dorvalia.birthdaybooks.bean.BirthdayListBean;
import com.dorvalia.birthdaybooks.bean.StarBirthdatBean;
import com.dorvalia.birthdaybooks.utils.AppKey;
import com.dorvalia.birthdaybooks.utils.IOSAlertDialog;
import com.dorvalia.birthdaybooks.utils.SharedPreferencedUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GreetingCardTest {

    /**
     * Stores a type-1 birthday in the year 1990 on the given month and day, and returns the id
     * LitePal assigned during save. Ages shown on the card are therefore the target year minus
     * 1990.
     */
    private static int saveBirthday(LocalDate day) {
        BirthdayListBean bean = new BirthdayListBean();
        bean.setUserName("小明");
        bean.setBirthdayDate("1990年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
        bean.setBirthdayType(1);
        bean.save();
        return bean.getId();
    }

    /**
     * setup() runs the create, start and resume steps. The extra idle then lets work posted during
     * those steps finish, so views already hold their final text when the caller reads them.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, int id) {
        ActivityController<T> controller = Robolectric.buildActivity(c,
                new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id)).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the toolbar popup anchored on right_button and taps one item inside it. Both asserts
     * together require the popup to be visible first and dismissed by the item click.
     */
    private static void menuClick(Activity a, int itemId) {
        a.findViewById(R.id.right_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(itemId).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void cardCountsDaysAndAgeToTheNextBirthday() {
        LocalDate today = LocalDate.now();
        // The age comes from ahead's own year, so the check still holds when three days ahead
        // falls into the next year.
        LocalDate ahead = today.plusDays(3);
        Activity a = start(GreetingCardActivity.class, saveBirthday(ahead)).get();
        assertEquals("3", text(a, R.id.tv_next_day));
        assertEquals("小明的" + (ahead.getYear() - 1990) + "岁生日", text(a, R.id.tv_content));

        // passed: counted to next year's date, one year older
        LocalDate next = today.minusDays(3).plusYears(1);
        a = start(GreetingCardActivity.class, saveBirthday(today.minusDays(3))).get();
        // A birthday three days past is counted to the same day next year. That gives 365 − 3 =
        // 362 days, or 363 when a leap day lies in between.
        assertEquals(ChronoUnit.DAYS.between(today, next) + "", text(a, R.id.tv_next_day));
        assertEquals("小明的" + (next.getYear() - 1990) + "岁生日", text(a, R.id.tv_content));

        // On the day itself the counter shows the "birthday today" text instead of a number, and
        // the age is this year's.
        a = start(GreetingCardActivity.class, saveBirthday(today)).get();
        assertEquals("今日生日", text(a, R.id.tv_next_day));
        assertEquals("小明的" + (today.getYear() - 1990) + "岁生日", text(a, R.id.tv_content));
        assertEquals(View.GONE, a.findViewById(R.id.tv_haiyou).getVisibility());
    }

    @Test
    public void chosenBackgroundIsSavedAndRestored() {
        // Ten days ahead keeps the record away from the today branch.
        int id = saveBirthday(LocalDate.now().plusDays(10));
        Activity a = start(GreetingCardActivity.class, id).get();
        ((Banner) a.findViewById(R.id.banner)).setCurrentItem(5);
        shadowOf(getMainLooper()).idle();
        // The banner's page selection is written straight back to the stored record.
        assertEquals(5, LitePal.find(BirthdayListBean.class, id).getBirthdaybgindex());

        a = start(GreetingCardActivity.class, id).get();
        assertEquals(5, ((Banner) a.findViewById(R.id.banner)).getCurrentItem());
        // The reopened card restores page 5, and the indicator is one-based over the 20 built-in
        // backgrounds, so index 5 reads "6/20".
        assertEquals("6/20", text(a, R.id.tv_banner_index));

        // a star card with no stored record keeps its choice in memory across a pause
        ActivityController<StarGraeetingGradActivity> c = Robolectric.buildActivity(StarGraeetingGradActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StarGraeetingGradActivity.class)
                        .putExtra("userName", "明星").putExtra("birthdayDate", "5月12日")).setup();
        ((Banner) c.get().findViewById(R.id.banner)).setCurrentItem(7);
        // Pausing and resuming the activity must not reset the banner, even though no database
        // record holds the choice.
        c.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(7, ((Banner) c.get().findViewById(R.id.banner)).getCurrentItem());
    }

    @Test
    public void backgroundFromTheAlbumIsAddedAndChosen() {
        int id = saveBirthday(LocalDate.now().plusDays(10));
        Activity a = start(GreetingCardActivity.class, id).get();
        a.findViewById(R.id.tv_huanbeijing).performClick();
        ArrayList<View> album = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        // the picker ignores taps within 600 ms of boot time, and the test clock starts near 0
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first view whose text matches the album label is taken as the option to tap.
        album.get(0).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        LocalMedia picked = new LocalMedia();
        picked.setPath("/sdcard/DCIM/bg.png");
        // Rather than run the picker, the test calls the result listener kept in the picker's
        // global SelectorProviders config, handing it one picked file as the picker would on
        // return.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        shadowOf(getMainLooper()).idle();
        // The picked path is stored as a new background record. The banner grows from 20 to 21
        // pages and jumps to the new last one, whose zero-based index 20 is saved on the birthday.
        assertEquals("/sdcard/DCIM/bg.png", LitePal.findAll(BirthdayBGBean.class).get(0).getBirthdaybgstr());
        assertEquals("21/21", text(a, R.id.tv_banner_index));
        assertEquals(20, LitePal.find(BirthdayListBean.class, id).getBirthdaybgindex());
    }

    @Test
    public void menuEditsOrDeletesTheBirthday() {
        int id = saveBirthday(LocalDate.now().plusDays(10));
        Activity a = start(GreetingCardActivity.class, id).get();
        // The edit item opens AddBirthdayActivity carrying the same id, so the form can load this
        // record.
        menuClick(a, R.id.cmx_toolbar_menu_edit);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBirthdayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));

        // On the personal card, deleting removes the record at once with no confirmation. The
        // activity finishes only after a delay, which the 800 ms idle lets pass.
        menuClick(a, R.id.cmx_toolbar_menu_delegate);
        assertNull(LitePal.find(BirthdayListBean.class, id));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(a.isFinishing());
    }

    @Test
    public void starCardAsksBeforeDeleting() {
        StarBirthdatBean star = new StarBirthdatBean();
        star.setUserName("明星");
        star.setBirthdayDate("5月12日");
        star.setBirthdayType(1);
        star.save();
        int id = star.getId();
        Activity a = start(StarGraeetingGradActivity.class, id).get();
        // A star card opened by id shows the name followed by its "next birthday" text.
        assertEquals("明星的下一个生日", text(a, R.id.tv_content));

        menuClick(a, R.id.cmx_toolbar_menu_delegate);
        IOSAlertDialog dialog = (IOSAlertDialog) ShadowDialog.getLatestDialog();
        // On the star card the delete item only opens an IOSAlertDialog, and the record survives
        // until OK is tapped.
        assertNotNull(LitePal.find(StarBirthdatBean.class, id));
        dialog.findViewById(R.id.tv_alert_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNull(LitePal.find(StarBirthdatBean.class, id));
    }

    @Test
    public void shareSendsTheCardImageOrAsksForPermissions() throws Exception {
        // FileProvider caches its roots (the first test's folders) statically
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must lift the access check before the static map can
        // be read and cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // a star card with no app to share to: the controls return
        StarBirthdatBean bean = new StarBirthdatBean();
        // The star record has a date but no name, and no app is registered yet to take a shared
        // image.
        bean.setBirthdayDate("5月12日");
        bean.save();
        Activity star = start(StarGraeetingGradActivity.class, bean.getId()).get();
        star.findViewById(R.id.tv_share).performClick();
        // After a share attempt with no receiving app, both the share button and the menu button
        // stay visible.
        assertEquals(View.VISIBLE, star.findViewById(R.id.tv_share).getVisibility());
        assertEquals(View.VISIBLE, star.findViewById(R.id.right_button).getVisibility());

        // an app that receives images
        ComponentName receiver = new ComponentName("com.example.share", "com.example.share.Send");
        // Registers a fake activity that accepts ACTION_SEND for any image type. CATEGORY_DEFAULT
        // is added because implicit intents passed to startActivity only resolve to activities
        // declaring it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(receiver);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(receiver, filter);

        // your own card (id 0)
        SharedPreferencedUtils.saveConfig(RuntimeEnvironment.getApplication(), AppKey.USER_NAME, "我");
        SharedPreferencedUtils.saveConfig(RuntimeEnvironment.getApplication(), AppKey.USER_DATE, "1995年3月1日");
        // Id 0 selects the user's own card, which reads its name and date from the
        // SharedPreferences values saved just above.
        ActivityController<GreetingCardActivity> c = start(GreetingCardActivity.class, 0);
        Activity a = c.get();
        // Robolectric puts Pictures outside the external root: getUriForFile fails, permissions are asked
        a.findViewById(R.id.tv_share).performClick();
        // Request code 103 identifies the permission request the share button makes.
        assertEquals(103, shadowOf(a).getLastRequestedPermission().requestCode);
        // Pops one recorded activity start, if any, so the later assertNull only sees starts made
        // after this point.
        shadowOf(a).getNextStartedActivity();

        // sharing fails although nothing is left to ask: the user is told, the controls return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tv_share).performClick();
        // The toast text is "share failed", and no chooser intent is recorded.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_share).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Pictures under the external root as on a device: the image goes to a chooser
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        a.findViewById(R.id.tv_share).performClick();
        // The share button is hidden while the chooser is out.
        assertEquals(View.GONE, a.findViewById(R.id.tv_share).getVisibility());
        assertEquals("content://com.dorvalia.birthdaybooks.fileprovider/external/Pictures/test.png", sharedUri(a));
        // Pausing and resuming the activity, as happens when returning from the chooser, brings
        // both controls back.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_share).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_button).getVisibility());
    }

    /**
     * Pops the next started intent, checks that it is a chooser, unwraps the ACTION_SEND intent
     * carried in EXTRA_INTENT, and returns its EXTRA_STREAM URI as text.
     */
    private static String sharedUri(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }
}
