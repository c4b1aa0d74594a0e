/*
 * Turns OkGo download progress into one progress notification per game. updateProgress reads the
 * game from progress.extra1, picks a status text, formats the sizes and percentage, and passes a
 * 0–100 integer progress to showNotification. showNotification lazily creates a NotificationHelper
 * and posts under the game ID plus 100000. Reaching 100 cancels the notification right after
 * posting. cancelNotification applies the same offset, so both must stay in step.
 */
package com.quavizo.app.notification;

import android.app.Notification;
import android.os.Build;
import android.text.format.Formatter;

import com.lzy.okgo.model.Progress;
import com.quavizo.app.App;
import com.quavizo.app.core.data.model.game.GameExtraVo;

import java.text.DecimalFormat;

public class DownloadNotifier {

    private static volatile DownloadNotifier instance;

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    private NotificationHelper notifier;
    private Notification notification;

    public void updateProgress(Progress progress) {
        if (progress == null) {
            return;
        }
        // extra1 is cast to GameExtraVo, so any other type throws ClassCastException here, outside
        // the try below.
        GameExtraVo data = (GameExtraVo) progress.extra1;
        if (data == null) {
            return;
        }
        int notificationId;
        try {
            // The game ID becomes the notification ID, so later updates for a game replace its
            // earlier notification.
            notificationId = data.getGameid();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String words = "";
        switch (progress.status) {
            case Progress.NONE:
                words = "";
                break;
            case Progress.WAITING:
                words = "";
                break;
            case Progress.LOADING:
                words = "";
                break;
            case Progress.PAUSE:
                words = "";
                break;
            case Progress.ERROR:
                words = "";
                break;
            case Progress.FINISH:
                words = "";
                break;
            default:
                words = "";
                break;
        }

        float fraction =
                progress.fraction;
        DecimalFormat decimalFormat = new DecimalFormat("");
        String contentTitle = "" + data.getGamename() + "" + words;
        String contentText = Formatter.formatFileSize(App.getContext(), progress.currentSize)
                + ""
                + Formatter.formatFileSize(App.getContext(), progress.totalSize)
                + ""
                + decimalFormat.format(fraction * 100) + "";
        // fraction is expected in 0..1. The int cast truncates, so 0.999 becomes 99 and the
        // notification stays; only an exact 1.0 reaches 100 and cancels it.
        showNotification(notificationId, contentTitle, contentText, 100, (int) (100 * fraction));

    }

    private void showNotification(int notificationId, String contentTitle, String contentText, int max, int progress) {
        if (notifier == null) {
            notifier = new NotificationHelper(App.getContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = notifier.buildProgressNotification(contentTitle, contentText, max, progress);
        } else {
            notification =
                    notifier.buildCompatProgressNotification(contentTitle, contentText, max, progress);
        }
        // Game 7 posts under ID 100007, the same ID the cancel calls use.
        notifier.postNotification(notificationId + 100000, notification);
        if (progress == max) {
            notifier.cancelNotification(notificationId + 100000);
        }
    }

    public void cancelNotification(int notificationId) {
        if (notifier != null) {
            notifier.cancelNotification(notificationId + 100000);
        }
    }
}
