/*
 * Sends the real name and ID card number for real-name certification through the repository's http
 * client and reports the reply to a RequestCallback.
 */
package com.quavizo.app.core.vm.user;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.mvvm.base.AbsViewModel;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.network.request.BaseRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * 实名认证ViewModel.
 */
public class CertificationViewModel extends AbsViewModel<BaseRequest> {

    public CertificationViewModel(@NonNull Application application) {
        super(application);
    }

    public void userCertification(String realName, String idCardNumber, RequestCallback<BaseVo> callback) {
        // TreeMap keeps the parameters sorted by key; addAuthParams then adds to the same map
        // before it is sent.
        Map<String, String> params = new TreeMap<>();
        params.put("api", "user_certification");
        params.put("realname", realName);
        params.put("idcard", idCardNumber);
        mRepository.addAuthParams(params);
        callback.onStart();
        mRepository.httpClient.request(new TypeToken<BaseVo>() {
        }, ApiConfig.getApiUrl(), params).subscribe(baseVo -> {
            // On an expired login, the repository's handleTokenExpired gets the message and
            // onSuccess is skipped. onFinish still follows on every path, and a transport error
            // only reaches ErrorHandler.
            if (baseVo.noLogin()) {
                mRepository.handleTokenExpired(baseVo.getMsg());
            } else {
                callback.onSuccess(baseVo);
            }
            callback.onFinish();
        }, e -> {
            ErrorHandler.handle(e);
            callback.onFinish();
        });
    }
}
