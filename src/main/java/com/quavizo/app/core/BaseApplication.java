/*
 * Keeps the running application in a static field from onCreate on, with one activity stack,
 * registered for lifecycle callbacks, and one event bus.
 */
package com.quavizo.app.core;

import android.app.Application;
import android.content.Context;

import com.quavizo.app.utils.ActivityStack;
import com.quavizo.app.utils.bus.EventBusHelper;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private final ActivityStack activityStack = new ActivityStack();
    private final EventBusHelper eventBus = new EventBusHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getContext return null until this line runs.
        instance = this;
        // From here on the stack receives every activity's lifecycle callbacks.
        registerActivityLifecycleCallbacks(activityStack);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public EventBusHelper getEventBus() {
        return eventBus;
    }
}
