/*
 * Fetches paged news for a type id. Unlike the other request classes it does not extend
 * BaseRequest and keeps its own httpClient and auth map, and its addAuthParams reads the user from
 * AuditUserManager. getNewsList fires onStart, sends page, typeid and a fixed a_type, then hands
 * the decoded InfoNew list to onSuccess or the message to onError.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.audit.data.model.main.InfoNew;
import com.quavizo.app.audit.data.model.user.LhhUserInfoVo;
import com.quavizo.app.store.audit.AuditUserManager;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsRequest {
    public static String newsApi = "market_game_news_qq";
    public ErrorCodes httpClient;

    private Map<String, String> authParams;

    public NewsRequest() {
        this.httpClient = new ErrorCodes();
        // The map starts empty and, unlike BaseRequest, nothing is filled here, so entries appear
        // only once addAuthParams finds an audit user with a token and a non-zero uid.
        this.authParams = new HashMap<>();
    }

    /**
     * 获取资讯
     *
     * @param page     page
     * @param typeid   typeid
     * @param callback callback
     */
    public Disposable getNewsList(int page, int typeid, final NewsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", newsApi);
        // page and typeid go out as decimal text, e.g. page 2 becomes "2", with no range check.
        params.put("page", String.valueOf(page));
        params.put("typeid", String.valueOf(typeid));
        params.put("a_type", "jiuyao");
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<InfoNew>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                // There is no noLogin branch and no onFinish, so the last event the callback gets
                // for a reply is onSuccess or onError.
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handleError);
    }

    public void addAuthParams(Map<String, String> params) {
        LhhUserInfoVo.DataBean auditUser = AuditUserManager.getInstance().getUserInfo();
        if (auditUser != null && !TextUtils.isEmpty(auditUser.getToken()) && auditUser.getUid() != 0) {
            authParams.put("uid", String.valueOf(auditUser.getUid()));
            authParams.put("token", String.valueOf(auditUser.getToken()));
        }
        if (authParams.size() > 0) {
            params.putAll(authParams);
        }
    }

    public interface NewsCallback {
        void onStart();

        void onSuccess(List<InfoNew> data);

        void onError(String msg);
    }
}
