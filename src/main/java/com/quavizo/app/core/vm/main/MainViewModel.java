/*
 * Fetches the main screen's start-up data with three independent requests to the API URL through
 * RequestHelper. The popup and version results go straight to the callback's onSuccess.
 * cacheAppStyle stores its result in the file storage of the app's cache dir instead of returning
 * it. None of the methods calls onStart or onFinish, and a failed request is only shown through
 * ErrorHandler, so a callback hears nothing on failure.
 */
package com.quavizo.app.core.vm.main;

import android.app.Application;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.mvvm.base.AbsViewModel;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.version.AppPopDataVo;
import com.quavizo.app.core.data.model.version.VersionVo;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.network.request.BaseMessage;
import com.quavizo.app.network.request.RequestHelper;
import com.quavizo.app.utils.file.AppFileUtils;
import com.quavizo.app.utils.storage.FileStorage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start-up data of the main screen: the ad popup, the newest app version and the app style
 * config (with the home pages' interstitial).
 */
public class MainViewModel extends AbsViewModel<Object> {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void getAppPopData(RequestCallback<AppPopDataVo> callback) {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "app_pop");
        RequestHelper.request(new TypeToken<AppPopDataVo>() {
        }, ApiConfig.getApiUrl(), params).subscribe(callback::onSuccess, ErrorHandler::handle);
    }

    public void getVersionData(RequestCallback<VersionVo> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "app_version");
        // If the package info can't be found, version_code is left out and the request is still
        // sent with the api name only.
        try {
            params.put("version_code", String.valueOf(getApplication().getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestHelper.request(new TypeToken<VersionVo>() {
        }, ApiConfig.getApiUrl(), params).subscribe(callback::onSuccess, ErrorHandler::handle);
    }

    /** Caches the app style config where the home pages read it, under APP_STYLE_CONFIGS_JSON_KEY. */
    public void cacheAppStyle() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "app_style");
        RequestHelper.request(new TypeToken<BaseMessage<JsonElement>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(message -> {
            // Only a successful reply with data overwrites the cache; otherwise the previously
            // cached config stays as it is. The JSON element is stored as its JSON text.
            if (message.isSuccess() && message.data != null) {
                FileStorage.get(AppFileUtils.getCacheDir(getApplication()))
                        .putString("APP_STYLE_CONFIGS_JSON_KEY", message.data.toString());
            }
        }, ErrorHandler::handle);
    }
}
