/*
 * Fetches the banner list with a single unauthenticated call that sends only the api key, and
 * hands the reply's BannerVo list to the callback as it is. A failed reply goes to onError, with
 * the BAD_SERVER text used when the message is empty; no noLogin check is made here.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.vm.banner.callback.BannerCallbacks;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BannerRequest extends BaseRequest {
    /**
     * 获取轮播图
     */
    public Disposable getBannerList(final BannerCallbacks.BannerListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_find_lunbo");
        // onStart fires before the request. A reply leads to onSuccess or onError, a transport
        // error to ErrorHandler, and there is no finish call.
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<BannerVo>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            // data is passed without a null check, so the callback gets whatever the reply
            // carried.
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handleError);
    }

}
