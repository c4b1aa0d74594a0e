/*
 * Start-up ad dialog on top of CenterDialog, using layout_dialog_app_pop at full width and
 * centred. show loads the picture with a placeholder, gives the image and the close button one
 * shared listener, then shows the dialog. The listener dismisses first and then passes the tapped
 * view's id to the IntCallback, so the caller can tell an image tap from a close.
 */
package com.quavizo.app.core.view.main.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.glide.GlideImageLoader;
import com.whjy.yunyouxi.R;

/**
 * The start-up ad: its picture and a close button; either tap closes it and reports the view id.
 */
public class AdPopupDialog extends CenterDialog {
    private final Activity activity;
    private final IntCallback callback;

    public AdPopupDialog(Activity activity, IntCallback callback) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.layout_dialog_app_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.activity = activity;
        this.callback = callback;
    }

    public void show(AppJumpInfoBean data) {
        ImageView image = findViewById(R.id.image);
        GlideImageLoader.loadImage(activity, data.pic, image, R.mipmap.img_placeholder_v_3);
        // Dismissing before the callback means the dialog is already closing whatever the callback
        // goes on to do.
        View.OnClickListener listener = v -> {
            dismiss();
            callback.onSelect(v.getId());
        };
        image.setOnClickListener(listener);
        findViewById(R.id.close).setOnClickListener(listener);
        show();
    }
}
