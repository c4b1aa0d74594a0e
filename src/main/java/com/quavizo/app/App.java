/*
 * Sets up the app after the base setup: three trackers are initialised with the application, the
 * analytics dispatcher reports the start and the OAID is collected, in that order. getProxy hands
 * out one video cache proxy per application object.
 */
package com.quavizo.app;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quavizo.app.analytics.AnalyticsDispatcher;
import com.quavizo.app.analytics.NoopTracker;
import com.quavizo.app.analytics.TalkingDataTracker;
import com.quavizo.app.analytics.ToutiaoTracker;
import com.quavizo.app.core.BaseApplication;
import com.quavizo.app.stats.StatEvents;

public class App extends BaseApplication {
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        TalkingDataTracker.getInstance().init(this);
        ToutiaoTracker.getInstance().init(this);
        NoopTracker.getInstance().init(this);
        AnalyticsDispatcher.getInstance().reportStart();
        StatEvents.collectOaid();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // A context whose application is not App throws ClassCastException; the proxy is made on
        // the first call and reused after.
        App app = (App) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer();
        }
        return app.proxy;
    }
}
