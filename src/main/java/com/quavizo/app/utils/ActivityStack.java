/*
 * Keeps the live activities in creation order using only the created and destroyed lifecycle
 * callbacks, and treats the last entry as the current activity. The instance comes from
 * BaseApplication. The list fills only once that instance is registered with
 * Application.registerActivityLifecycleCallbacks. finishAll asks every listed activity to finish,
 * and they leave the list as they are destroyed.
 */
package com.quavizo.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavizo.app.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first, kept by the application's lifecycle callbacks (one per
 * application object).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return BaseApplication.getInstance().getActivityStack();
    }

    public Activity currentActivity() {
        // Returns the newest activity that is not yet destroyed, which is not necessarily the
        // resumed one, or null when none is left.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        // The loop runs over a copy, so onActivityDestroyed removing entries during the loop
        // cannot break the iteration. Entries leave the list only when each activity is actually
        // destroyed, which happens later.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended at the end, which keeps the list ordered oldest first.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove(Object) drops the first equal entry; an activity that was never added is ignored.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
