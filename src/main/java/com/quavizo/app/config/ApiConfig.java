/*
 * Read from resources on each call; App's context must be set by then.
 */
package com.quavizo.app.config;

import com.quavizo.app.App;
import com.whjy.yunyouxi.R;

/**
 * The API server's address, from the string resource api_url.
 */
public class ApiConfig {
    public static String getApiUrl() {
        return App.getContext().getString(R.string.api_url);
    }
}
