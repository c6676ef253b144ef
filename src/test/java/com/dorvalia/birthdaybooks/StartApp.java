/*
 * Walks from the splash screen through the consent dialog to the main screen, printing the visible
 * text of each screen to standard output; it asserts nothing.
 */
package com.dorvalia.birthdaybooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * README 的启动命令：在 Robolectric 里启动 SplashActivity，打印屏幕上的文字；同意协议后打印首页。
 * 不在 mvn test 中运行（pom 里排除），用 -Dtest=StartApp 运行。
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("SplashActivity", splash.getWindow().getDecorView());
        // The consent dialog is the latest dialog that the splash activity showed during setup.
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        print("对话框", consent.getWindow().getDecorView());
        System.out.println("> 点击 同意");
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the intent the splash screen started, so the main screen is
        // built by hand from that intent.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        print("MainActivity", main.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title);
        walk(root);
    }

    private static void walk(View view) {
        // A view that is not shown, or has no visible area on screen, is skipped together with its
        // whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Any non-empty TextView, including subclasses such as buttons, is printed in pre-order,
        // so a parent's text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
