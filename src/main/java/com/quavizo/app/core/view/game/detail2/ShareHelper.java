/*
 * Shares one game through a ShareHandler, doing nothing when the device is offline or the fragment
 * or game data is null. If no handler is passed, one is built whose listener toasts and logs
 * cancel, error and success, and also calls the fragment's onShareSuccess on success.
 */
package com.quavizo.app.core.view.game.detail2;

import android.app.Activity;

import com.orhanobut.logger.Logger;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.qrcode.ShareHandler;
import com.quavizo.app.utils.NetworkUtils;

public class ShareHelper{

    /**
     * 分享游戏
     *
     * @param shareHandler ShareHandler
     * @param activity     Activity
     * @param fragment     BaseFragment
     * @param gameData     NewAgeGameData
     */
    public static void share(ShareHandler shareHandler, Activity activity,BaseFragment fragment,NewAgeGameData gameData){
        // The network check runs first, so an offline call returns silently with no toast.
        if (!NetworkUtils.isConnected(activity)) {
            return;
        }
        if (null == fragment || null == gameData) return;
        // A caller-supplied handler keeps its own listener, so only a handler built here calls
        // fragment.onShareSuccess.
        if (null == shareHandler) {
            // The handler built here is only held in the parameter, so each call without a handler
            // builds a new one.
            shareHandler = new ShareHandler(activity, new ShareHandler.OnShareListener() {
                @Override
                public void onCancel() {
                    ToastUtils.showCancelled("分享取消");
                    Logger.d("OnShareListener : onCancel");
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showError("分享失败");
                    Logger.d("OnShareListener : onError：" + error);
                }

                @Override
                public void onSuccess() {
                    ToastUtils.showSuccess("分享成功");
                    Logger.d("OnShareListener : onSuccess");
                    fragment.onShareSuccess();
                }
            });
        }
        shareHandler.share(activity, gameData);
    }
}
