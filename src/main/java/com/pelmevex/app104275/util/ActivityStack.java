/*
 * A lazily created shared list of open activities: callers add and remove them, and finishAll
 * finishes each tracked one and then empties the list.
 */
package com.pelmevex.app104275.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private List<Activity> activities;

    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
        	instance = new ActivityStack();
        }
        return instance;
    }

    public ActivityStack() {
    	activities = new ArrayList<>();
    }

    public void addActivity(Activity activity) {
        // Null is ignored; adding the same activity twice keeps two entries.
        if (activity != null) {
        	activities.add(activity);
        }
    }

    public void finishAll(){
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
        	activities.remove(activity);
        }
    }
}
