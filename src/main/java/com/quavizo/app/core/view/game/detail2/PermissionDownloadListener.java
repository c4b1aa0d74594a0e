/*
 * Reacts to the outcome of a storage permission request for one game download. Each outcome first
 * closes the owner's loading dialog if it is showing. On grant the game goes to the owner's
 * startDownload; on denial or never-ask the user gets a toast to enable storage permission and the
 * owner's storageHelper opens the app info page.
 */
package com.quavizo.app.core.view.game.detail2;

import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.permission.PermissionDialog;

class PermissionDownloadListener implements PermissionDialog.PermissionCallback{
    final GameDownloader owner;
    final NewAgeGameData gameData;        // 游戏数据
    PermissionDownloadListener(GameDownloader owner, NewAgeGameData gameData) {
        this.owner = owner;
        this.gameData = gameData;
    }


    /**
     * 权限授予回调
     */
    @Override
    public void onProceed() {
        // The null check covers an owner whose loading dialog was never created.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        owner.startDownload(gameData);
    }

    @Override
    public void onPermissionDenied() {
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        ToastUtils.showMessage("前往应用信息界面，请开启存储空间权限，后再进行下载");
        owner.storageHelper.openAppInfoPage();
    }

    @Override
    public void onPermissionNeverAsk() {
        // Never-ask is handled exactly like a plain denial.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
        ToastUtils.showMessage("前往应用信息界面，请开启存储空间权限，后再进行下载");
        owner.storageHelper.openAppInfoPage();
    }
}
