package com.dorvalia.birthdaybooks.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录加入的页面，finishAllActivity 一起关闭它们
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
