package com.pelmevex.app104275.util;

import com.pelmevex.app104275.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The class names of the screens that are alive, in the order they were created (BaseActivity adds
 * itself in onCreate and removes itself in onDestroy).
 */
public class ActivityStack2 {

    private static ActivityStack2 instance;

    private final List<String> activityNames = new ArrayList<>();

    public static synchronized ActivityStack2 getInstance() {
        if (instance == null) {
            instance = new ActivityStack2();
        }
        return instance;
    }

    public synchronized void addActivity(String className) {
        activityNames.add(className);
    }

    /**
     * Removes the newest entry of that class.
     */
    public synchronized void removeActivity(String className) {
        int index = activityNames.lastIndexOf(className);
        if (index >= 0) {
            activityNames.remove(index);
        }
    }

    public synchronized int getActivityCount() {
        return activityNames.size();
    }

    public synchronized boolean hasActivities() {
        return !activityNames.isEmpty();
    }

    public synchronized boolean hasMainTabActivity() {
        return activityNames.contains(MainTabActivity.class.getName());
    }
}
