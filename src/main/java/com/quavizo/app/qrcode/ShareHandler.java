/*
 * Makes a QR image of a link, writes it as a PNG into the cache, and opens the system share
 * chooser with the image, a subject, and the text followed by the link. Both public entry points
 * map their data to title, content and url and pass them to shareLink. Results go to the
 * OnShareListener: onError when no QR can be made or any later step throws, onSuccess once the
 * chooser has been started.
 */
package com.quavizo.app.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a link through the system share sheet: its text, with a QR image of the link made by
 * QrCodeUtils.
 */
public class ShareHandler {
    private final Activity activity;
    private final OnShareListener listener;

    public ShareHandler(Activity activity, OnShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void share(Activity activity, NewAgeGameData gameData) {
        shareLink(gameData.gameName, gameData.desc, gameData.downloadUrl);
    }

    public void shareInvite(InviteDataInfoVo info) {
        shareLink(info.title, info.content, info.url);
    }

    private void shareLink(String title, String content, String url) {
        // If the bitmap comes back null, it is reported as "no link" and nothing is shared.
        Bitmap qr = QrCodeUtils.createQrCode(activity, url, 0, 0, false);
        if (qr == null) {
            listener.onError("no link");
            return;
        }
        try {
            // The path is always the same, so each share overwrites the previous image. The share
            // folder must be covered by the FileProvider declared under the authority built below,
            // or getUriForFile throws and the catch reports onError.
            File file = new File(activity.getCacheDir(), "share/qr.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                qr.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority is the package name plus ".share", and it has to match the provider
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
            // holding any storage permission.
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, content + " " + url)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, title));
            // onSuccess means the chooser was shown, not that anything was sent; onCancel is never
            // called from this class.
            listener.onSuccess();
        } catch (Exception e) {
            // The message passed on may be null for exceptions that carry none.
            listener.onError(e.getMessage());
        }
    }

    public interface OnShareListener {
        void onCancel();

        void onError(String error);

        void onSuccess();
    }
}
