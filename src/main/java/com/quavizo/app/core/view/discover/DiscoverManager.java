/*
 * Builds the discover dialog. init fetches a signed-in user's VIP maintenance rewards into
 * vipReward, and binds them if the dialog is already open. show creates a new CenterDialog, starts
 * loading banners into it and shows it. showWithReward does the same and then binds the rewards.
 * Every dismissal, by the close button, the back key or an outside tap, calls the CloseCallback
 * from setEvent. The dialog field is shared by all these callbacks and stays null until show runs.
 */
package com.quavizo.app.core.view.discover;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.main.popup.MainPopupManager;
import com.quavizo.app.core.vm.banner.callback.BannerCallbacks;
import com.quavizo.app.core.vm.vip.data.VipReward;
import com.quavizo.app.core.vm.vipcard.callback.VipCallbacks;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.network.request.BannerRequest;
import com.quavizo.app.network.request.VipRequest;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The discover popup: the discover banners and, for a signed-in user, the VIP maintenance rewards
 * to receive.
 */
public class DiscoverManager {
    /**
     * Static, so it is set for the whole process as soon as any instance shows. Nothing here
     * resets it to false.
     */
    public static boolean isShown;
    /**
     * Holds the result of init for callers to read and pass to showWithReward. It is null until
     * that request succeeds, and always null for a signed-out user.
     */
    public VipReward vipReward;

    private final Activity activity;
    private MainPopupManager.CloseCallback event;
    /**
     * Replaced on each call to show. The reward and banner callbacks use whichever dialog is
     * current.
     */
    private CenterDialog dialog;

    public DiscoverManager(Activity activity) {
        this.activity = activity;
    }

    /** Loads the rewards of a signed-in user; they join the popup when it is open. */
    public void init() {
        // A signed-out user gets no request, so the popup shows banners only.
        if (UserManager.getInstance().isLogin()) {
            new VipRequest().getVipMaintain(new VipCallbacks.VipMaintainCallback() {
                @Override
                public void onSuccess(VipReward reward) {
                    vipReward = reward;
                    // A reward that arrives before show is only stored. The check keeps bindReward
                    // from looking up views while no dialog exists or after it has closed.
                    if (dialog != null && dialog.isShowing()) {
                        bindReward(reward);
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    /**
     * The callback is read at dismissal time, so it can be set or replaced any time before then.
     * Null means a dismissal notifies nobody.
     */
    public void setEvent(MainPopupManager.CloseCallback event) {
        this.event = event;
    }

    public void show() {
        isShown = true;
        dialog = new CenterDialog(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_warn_reward, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Dismissing here also fires the dismiss listener below, so the close button and other
        // dismissals take the same path.
        dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        // The close button, the back key or a tap outside: the start-up chain goes on once.
        dialog.setOnDismissListener(d -> {
            if (event != null) {
                event.onClose();
            }
        });
        // Started before dialog.show(), and the result is looked up in the dialog when it arrives.
        // One image is added per banner in list order. An error or an empty list leaves the banner
        // area empty.
        new BannerRequest().getBannerList(new BannerCallbacks.BannerListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<BannerVo> list) {
                LinearLayout layout = dialog.findViewById(R.id.banner_layout);
                for (BannerVo banner : list) {
                    ImageView image = new ImageView(activity);
                    // Lets the image keep its aspect ratio when its height follows the loaded
                    // picture.
                    image.setAdjustViewBounds(true);
                    GlideImageLoader.loadImage(activity, banner.pic, image, R.mipmap.img_placeholder_v_1);
                    // Each lambda captures its own banner, so every image opens its own url.
                    image.setOnClickListener(v -> BrowserActivity.start(activity, banner.url));
                    layout.addView(image);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        dialog.show();
    }

    public void showWithReward(VipReward reward) {
        // show has to run first, so that dialog exists when bindReward looks up reward_layout.
        show();
        bindReward(reward);
    }

    /**
     * Rebuilds reward_layout from scratch each time, so calling it again redraws every row from
     * the current item statuses. Status 1 uses the received string and any other status the
     * receive string, both formatted with the item title. Only status 0 rows get a click listener,
     * so an item with status 2 shows the receive text but cannot be tapped.
     */
    private void bindReward(VipReward reward) {
        LinearLayout layout = dialog.findViewById(R.id.reward_layout);
        layout.removeAllViews();
        for (VipReward.Item item : reward.list) {
            TextView row = new TextView(activity);
            // Padding is in raw pixels, not dp.
            row.setPadding(0, 12, 0, 12);
            row.setText(activity.getString(item.status == 1 ? R.string.reward_received : R.string.reward_receive, item.title));
            if (item.status == 0) {
                row.setOnClickListener(v -> new VipRequest().receiveVipMaintain(item.rid, new VipCallbacks.VipReceiveCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(data);
                        // The item is marked received in the shared reward object and the list is
                        // redrawn from it. The row then shows the received text and loses its
                        // listener.
                        item.status = 1;
                        bindReward(reward);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the item keeps status 0, so the row stays tappable for
                        // another try.
                        ToastUtils.show(msg);
                    }
                }));
            }
            layout.addView(row);
        }
    }
}
