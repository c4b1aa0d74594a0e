/*
 * Shows the version name and notes in a centred, full-width dialog that the back key and outside
 * taps cannot dismiss; the close button dismisses it and then runs onClose.
 */
package com.quavizo.app.core.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.app.core.data.model.version.VersionVo;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.whjy.yunyouxi.R;

/**
 * Tells of a newer version: update opens its download page, close runs onClose.
 */
public class UpdateDialog extends CenterDialog {
    private final Activity activity;
    private final Runnable onClose;

    public UpdateDialog(Activity activity, Runnable onClose) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_update, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.activity = activity;
        this.onClose = onClose;
        // With cancelling disabled, the close button is the only way out, so onClose runs only
        // there.
        setCancelable(false);
    }

    /**
     * data must not be null because its fields are read at once; each call rebinds both buttons
     * before showing.
     */
    public void show(VersionVo.DataBean data) {
        ((TextView) findViewById(R.id.update_title)).setText(data.version_name);
        ((TextView) findViewById(R.id.update_content)).setText(data.content);
        // Opens the URL in BrowserActivity but leaves the dialog showing.
        findViewById(R.id.btn_update).setOnClickListener(v -> BrowserActivity.start(activity, data.url));
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            onClose.run();
        });
        show();
    }
}
