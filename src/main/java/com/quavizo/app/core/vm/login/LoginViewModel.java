/*
 * Logs a user in by password or by SMS code, fetches SMS codes and stores the user that logged in.
 * Both login methods build a parameter map and hand it to userLogin, which sends it to the API URL
 * through the repository's http client and reports to a RequestCallback. The code request goes
 * through the repository's getSmsCode, and its result is turned into a VerificationCodeVo.
 * saveUserInfo passes the data on to the UserManager singleton.
 */
package com.quavizo.app.core.vm.login;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.mvvm.base.AbsViewModel;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.network.request.AccountRequest;
import com.quavizo.app.network.request.BaseRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * 登录ViewModel: password and SMS login, the SMS code (AccountRequest's get_code) and the saved login.
 */
public class LoginViewModel extends AbsViewModel<AccountRequest> {

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(String username, String password, RequestCallback<UserInfoVo> callback) {
        // TreeMap keeps the parameters sorted by key, so they are always sent in the same order.
        Map<String, String> params = new TreeMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        userLogin(username, params, callback);
    }

    public void mobileLogin(String mobile, String code, RequestCallback<UserInfoVo> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "mobile_login");
        params.put("mobile", mobile);
        params.put("code", code);
        userLogin(mobile, params, callback);
    }

    /**
     * The whole reply is the UserInfoVo; the account typed in goes with it as its login account.
     */
    private void userLogin(String account, Map<String, String> params, RequestCallback<UserInfoVo> callback) {
        // onStart fires before the request and every path ends with onFinish. A failure is only
        // shown by ErrorHandler, so the callback sees onFinish without onSuccess and never gets
        // onError.
        callback.onStart();
        mRepository.httpClient.request(new TypeToken<UserInfoVo>() {
        }, ApiConfig.getApiUrl(), params).subscribe(userInfoVo -> {
            // Set before onSuccess, so the receiver already sees the account that was typed in:
            // the user name or the mobile number.
            userInfoVo.loginAccount = account;
            callback.onSuccess(userInfoVo);
            callback.onFinish();
        }, e -> {
            ErrorHandler.handle(e);
            callback.onFinish();
        });
    }

    public void getVerificationCode(String mobile, int isCheck, RequestCallback<VerificationCodeVo> callback) {
        mRepository.getSmsCode(mobile, isCheck, new BaseRequest.RequestCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(codeVo(1, data));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onError(String msg) {
                // Failures also arrive through onSuccess, as state 0 with the error message, while
                // success is state 1 with the returned data as msg, so callers must check state.
                callback.onSuccess(codeVo(0, msg));
            }
        });
    }

    private static VerificationCodeVo codeVo(int state, String msg) {
        VerificationCodeVo codeVo = new VerificationCodeVo();
        codeVo.state = state;
        codeVo.msg = msg;
        return codeVo;
    }

    public void saveUserInfo(String lastLoginAccount, UserInfoVo.DataBean data) {
        UserManager.getInstance().saveUserInfo(lastLoginAccount, data);
    }
}
