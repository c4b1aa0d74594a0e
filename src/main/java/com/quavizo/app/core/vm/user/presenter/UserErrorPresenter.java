/*
 * Loads the signed-in user's info and turns a refused state into the screen that resolves it. As a
 * BaseRequest, it uses the inherited httpClient, addAuthParams and handleTokenExpired directly
 * instead of going through a repository. saveUserInfo hands the data to the UserManager singleton.
 */
package com.quavizo.app.core.vm.user.presenter;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.user.CertificationFragment;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.network.request.BaseMessage;
import com.quavizo.app.network.request.BaseRequest;
import com.quavizo.app.utils.res.ResUtils;
import com.whjy.yunyouxi.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * The signed-in user's info, and the refused states a screen hands over.
 */
public class UserErrorPresenter extends BaseRequest {
    /** The server asks for real-name certification first. */
    public static final int STATE_CERTIFICATION = 2;
    /**
     * Request code passed to startFragmentForResult for the certification screen, to be matched
     * when its result returns.
     */
    public static final int REQUEST_CERTIFICATION = 100;

    public void getUserInfo(UserInfoCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "get_user_info");
        addAuthParams(params);
        // onBefore fires first. Then success gives onSuccess with the data, an expired login goes
        // to handleTokenExpired without any callback, and any other refusal gives onError with the
        // message. A transport failure only reaches ErrorHandler, so after onBefore the callback
        // gets nothing.
        callback.onBefore();
        httpClient.request(new TypeToken<BaseMessage<UserInfoVo.DataBean>>() {
        }, ApiConfig.getApiUrl(), params).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else if (baseMessage.noLogin()) {
                handleTokenExpired(baseMessage.message);
            } else {
                callback.onError(baseMessage.message);
            }
        }, ErrorHandler::handle);
    }

    public void saveUserInfo(UserInfoVo.DataBean dataBean) {
        UserManager.getInstance().saveUserInfo(dataBean);
    }

    /**
     * Opens real-name certification (pay mode) for STATE_CERTIFICATION; other states are left to
     * the caller. Returns whether the state was handled.
     */
    public boolean handleErrorState(int state, BaseFragment fragment) {
        if (state == STATE_CERTIFICATION) {
            // The fragment must be attached, since its activity starts the screen.
            FragmentHolderActivity.startFragmentForResult(fragment.getActivity(),
                    CertificationFragment.newInstance(ResUtils.getString(R.string.string_certification_tip)), REQUEST_CERTIFICATION);
            return true;
        }
        return false;
    }

    public interface UserInfoCallback {
        void onBefore();

        void onSuccess(UserInfoVo.DataBean dataBean);

        void onError(String msg);
    }
}
