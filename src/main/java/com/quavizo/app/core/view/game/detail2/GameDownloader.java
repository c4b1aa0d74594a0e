/*
 * startDownload decides, from the game's TASKS entry, whether to install, ignore the tap, ask for
 * storage permission or start a new download. While a download runs, each progress callback
 * replaces the entry, updates the notification and refreshes the bound views. Success or failure
 * marks the entry and posts a DOWNLOAD event of type 20030. The views are optional: refreshState
 * does nothing until bindViews has run, and release clears them while any running download keeps
 * updating TASKS.
 */
package com.quavizo.app.core.view.game.detail2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.game.GameExtraVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.notification.DownloadNotifier;
import com.quavizo.app.permission.PermissionDialog;
import com.quavizo.app.permission.StorageHelper;
import com.quavizo.app.utils.bus.EventBusHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads a game's file into the app's download folder and shows its progress on the bound
 * button and in a notification. A finished download installs on the next tap. Downloads are
 * kept by game id for this run of the app; their Progress carries the game as extra1.
 */
public class GameDownloader {
    /**
     * Static, so it is shared by every instance and read by the download manager list. Entries are
     * only added or replaced here, never removed, so a failed download stays as ERROR until it is
     * restarted.
     */
    public static final Map<Integer, Progress> TASKS = new LinkedHashMap<>();

    private final Activity activity;
    /**
     * Shown while storage permission is requested. release dismisses it if it is still showing.
     */
    Dialog loadingDialog;
    /**
     * Gives the download folder, used both to write the file and to find it again for installing.
     */
    final StorageHelper storageHelper;
    private ProgressBar progressBar;
    private TextView stateText;
    /**
     * The progress callbacks refresh with this field, so the bound views show whichever game was
     * passed in last, not necessarily the one downloading.
     */
    private NewAgeGameData gameData;

    public GameDownloader(Activity activity) {
        this.activity = activity;
        this.storageHelper = new StorageHelper(activity);
    }

    public void bindViews(ProgressBar progressBar, TextView stateText) {
        this.progressBar = progressBar;
        this.stateText = stateText;
    }

    /** Shows the game's download state on the bound views; without a download they stay as set. */
    public void refreshState(NewAgeGameData gameData) {
        // Returns before storing gameData when no views are bound, so a refresh before bindViews
        // changes nothing.
        if (gameData == null || progressBar == null) {
            return;
        }
        this.gameData = gameData;
        Progress progress = TASKS.get(gameData.gameid);
        if (progress == null) {
            return;
        }
        // The fraction runs from 0 to 1 and is truncated after multiplying by 100, so 0.999 shows
        // 99. Only a complete 1.0 shows 100.
        progressBar.setProgress((int) (progress.fraction * 100));
        switch (progress.status) {
            case Progress.FINISH:
                stateText.setText("安装");
                break;
            case Progress.ERROR:
                stateText.setText("重新下载");
                break;
            default:
                stateText.setText("下载中 " + (int) (progress.fraction * 100) + "%");
                break;
        }
    }

    public void startDownload(NewAgeGameData gameData) {
        this.gameData = gameData;
        // FINISH installs the existing file. Any other existing state except ERROR, meaning still
        // waiting or loading, ignores the tap. No entry, or ERROR, goes on to the permission check
        // and a new download.
        Progress current = TASKS.get(gameData.gameid);
        if (current != null && current.status == Progress.FINISH) {
            // The path is rebuilt from the game id and matches the name given to FileCallback, so
            // game 42 installs 42.apk from the download folder.
            install(new File(storageHelper.getDownloadDir(), gameData.gameid + ".apk"));
            return;
        }
        if (current != null && current.status != Progress.ERROR) {
            return;
        }
        // Without the permission nothing is downloaded here. The request continues in
        // PermissionDownloadListener, which receives this downloader and the game.
        if (!PermissionDialog.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadingDialog = ProgressDialog.show(activity, null, "正在申请存储权限…");
            PermissionDialog.show((FragmentActivity) activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "下载游戏需要存储空间权限", new PermissionDownloadListener(this, gameData));
            return;
        }
        GameExtraVo extra = new GameExtraVo(gameData.gameid, gameData.gameName);
        // A WAITING placeholder is stored before the request starts, so a second tap hits the
        // ignore branch and the manager list can show the game at once.
        Progress waiting = new Progress();
        waiting.status = Progress.WAITING;
        waiting.extra1 = extra;
        TASKS.put(gameData.gameid, waiting);
        // Type 20020 is posted when a download is added. The manager list rebuilds only on 20030.
        EventBusHelper.getInstance().post(EventKeys.DOWNLOAD, 20020);
        OkGo.get(gameData.downloadUrl).execute(new FileCallback(storageHelper.getDownloadDir().getPath(), gameData.gameid + ".apk") {
            @Override
            public void downloadProgress(Progress progress) {
                // The library's Progress objects do not carry the game, so extra1 is set on each
                // one before it replaces the stored entry.
                progress.extra1 = extra;
                TASKS.put(extra.getGameid(), progress);
                DownloadNotifier.getInstance().updateProgress(progress);
                refreshState(GameDownloader.this.gameData);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // Marks whatever entry is stored by then: the placeholder, or the last progress
                // object.
                TASKS.get(extra.getGameid()).status = Progress.FINISH;
                finish();
            }

            @Override
            public void onError(Response<File> response) {
                TASKS.get(extra.getGameid()).status = Progress.ERROR;
                // The notification is cancelled only on failure. On success it is left as the
                // notifier last set it.
                DownloadNotifier.getInstance().cancelNotification(extra.getGameid());
                ToastUtils.showError(extra.getGamename() + " 下载失败");
                finish();
            }
        });
        // Shows the placeholder on the bound views straight away, before any progress arrives.
        refreshState(gameData);
    }

    /**
     * The views are refreshed before the event is posted, so a list rebuilt on 20030 reads the
     * final status.
     */
    private void finish() {
        refreshState(gameData);
        EventBusHelper.getInstance().post(EventKeys.DOWNLOAD, 20030);
    }

    private void install(File file) {
        // The content URI uses the authority package name plus ".share", which has to match a
        // FileProvider declared for the app. The read flag lets the installer open the file.
        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /**
     * The download itself is not cancelled. Only the dialog and the views are dropped, so later
     * callbacks still update TASKS and the notification while refreshState returns early.
     */
    public void release() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        progressBar = null;
        stateText = null;
    }
}
