/*
 * Builds and posts notifications through a lazily fetched NotificationManager, in two styles:
 * quiet progress bars and HTML-formatted notices that open a PendingIntent. The
 * Notification.Builder versions need API 26 and channel_1, and the NotificationCompat versions
 * serve older releases. On API 26 and up, postNotification creates the channel before every post.
 * The builders adjust the cached channel object only after a post has created it.
 */
package com.quavizo.app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.whjy.yunyouxi.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Set by createChannel, so it stays null until the first post on API 26 or later.
     */
    NotificationChannel channel;
    private NotificationManager manager;

    public NotificationHelper(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {

        // This ID must match the channel_1 passed to every builder, or posts on API 26 and later
        // have no channel to appear in.
        String id = "channel_1";
        String name = "channel_name_1";
        channel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_DEFAULT);
        // Repeated calls with the same ID are allowed. The system then updates only the name and
        // description and keeps the importance, sound and vibration it already stored.
        getManager().createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        // Fetched once and cached for every later post and cancel.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void postNotification(int id, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            getManager().notify(id, notification);
        } else {
            getManager().notify(id, notification);
        }
    }

    public Notification buildCompatProgressNotification(String title, String content, int max, int progress) {
        // Determinate bar (indeterminate false) that alerts only on the first post for its ID, so
        // repeated updates stay quiet. A tap removes it.
        return
                new NotificationCompat.Builder(getApplicationContext(), "channel_1")
                        .setContentTitle(title)
                        .setContentText(content).setProgress(max, progress, false)
                        .setSmallIcon(R.mipmap.ic_push,32)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .build();
    }

    public void cancelNotification(int id) {
        getManager().cancel(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification buildProgressNotification(String title, String content, int max, int progress) {
        // Silences the cached channel object only when an earlier post created it; with channel
        // null the notification is built without these changes.
        if (channel != null) {
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{});
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        }
        return
                new Notification.Builder(getApplicationContext(), "channel_1")
                        .setContentTitle(title)
                        .setContentText(content).setProgress(max, progress, false)
                        .setSmallIcon(R.mipmap.ic_push, 32)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .build();
    }

    /**
     * Title and content are parsed as HTML, so markup such as <b> renders as styled text.
     */
    public Notification buildCompatIntentNotification(String title, String content, PendingIntent pendingIntent) {
        return
                new NotificationCompat.Builder(getApplicationContext(), "channel_1")
                        .setContentTitle(Html.fromHtml(title))
                        .setContentText(Html.fromHtml(content))
                        .setSmallIcon(R.mipmap.ic_push)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setVibrate(new long[]{})
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification buildIntentNotification(String title, String content, PendingIntent pendingIntent) {
        // Sets the same shared channel object to high importance with vibration, the opposite of
        // buildProgressNotification, so whichever builder ran last decides the object's settings.
        if (channel != null) {
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{});
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }
        return
                new Notification.Builder(getApplicationContext(), "channel_1")
                        .setContentTitle(Html.fromHtml(title))
                        .setContentText(Html.fromHtml(content))
                        .setSmallIcon(R.mipmap.ic_push)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();
    }
}
