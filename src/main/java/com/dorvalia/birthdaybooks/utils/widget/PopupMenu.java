/*
 * Wraps a ViewGroup in a focusable popup shown below an anchor, using each existing child as a
 * menu item. The constructor attaches click listeners once, so children added later get none. Both
 * color setters rebuild every item's background from the two stored colors, so a color not yet set
 * stays 0, which is transparent. The listener is read at click time, so it can be set before or
 * after the popup is shown.
 */
package com.dorvalia.birthdaybooks.utils.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

/**
 * 右上角弹出菜单：menu 的每个子 View 是一个菜单项，点击后关闭菜单并回调该项。
 */
public class PopupMenu {

    private final ViewGroup menu;
    private final PopupWindow popupWindow;
    private int itemColor;
    private int itemHoverColor;
    private OnMenuItemSelectedListener listener;

    public PopupMenu(ViewGroup menu) {
        this.menu = menu;
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each click closes the popup first, then passes the tapped child to the listener, if
            // one is set by then.
            menu.getChildAt(i).setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onMenuItemSelected(v);
            });
        }
    }

    public void show(View anchor, int xoff, int yoff) {
        // The offsets are in pixels from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setMenuItemBackgroundColor(int colorRes) {
        // colorRes is a color resource id, resolved with the menu's context.
        itemColor = ContextCompat.getColor(menu.getContext(), colorRes);
        refreshItemBackground();
    }

    public void setMenuItemHoverBackgroundColor(int colorRes) {
        itemHoverColor = ContextCompat.getColor(menu.getContext(), colorRes);
        refreshItemBackground();
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    // 按下时显示 hover 色，其余时候显示普通色
    private void refreshItemBackground() {
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Each item gets its own drawable, because one drawable tracks the state of only one
            // view.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemHoverColor));
            // The empty state set matches any state, so it must come after the pressed entry;
            // StateListDrawable uses the first match.
            drawable.addState(new int[]{}, new ColorDrawable(itemColor));
            menu.getChildAt(i).setBackground(drawable);
        }
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(View menuItem);
    }
}
