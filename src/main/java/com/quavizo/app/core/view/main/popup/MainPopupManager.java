/*
 * Runs the startup popups of the main screen in a fixed chain: privacy notice, first-top-up offer,
 * reward dialog, then an ad popup. Each step receives a CloseCallback and starts the next step
 * only by calling it, so a step that never calls it ends the chain. Which steps appear depends on
 * flags kept in the "SP_COMMON_NAME" preferences and on login state. The version check starts
 * alongside the chain. The DiscoverManager built in the constructor serves both the reward step
 * and showDiscover.
 */
package com.quavizo.app.core.view.main.popup;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.BaseApplication;
import com.quavizo.app.core.dialog.UpdateDialog;
import com.quavizo.app.core.data.model.version.AppPopDataVo;
import com.quavizo.app.core.data.model.version.VersionVo;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.discover.DiscoverManager;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.vm.main.MainViewModel;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.utils.ActivityStack;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.utils.sp.SpHelper;

public class MainPopupManager {

    /**
     * Supplies the context for dialogs, its viewModel (cast to MainViewModel) for requests, and
     * the handlers for links and the ad popup.
     */
    private MainActivity activity;

    //弹窗事件回调
    public interface CloseCallback {
        /**
         * Called when a step is finished, to start the next one.
         */
        void onClose();
    }
    /**
     * The DiscoverManager is created and initialised up front so showBackDialog and showDiscover
     * can use it at once.
     */
    public MainPopupManager(MainActivity activity) {
        this.activity = activity;
        discoverManager = new DiscoverManager(activity);
        discoverManager.init();
    }

    /**
     * Final step of the chain; does nothing if the activity has no viewModel yet.
     */
    private void showAppPop() {
        if (activity.viewModel != null) {
            ((MainViewModel) activity.viewModel).getAppPopData(new RequestCallback<AppPopDataVo>() {
                @Override
                public void onResult(AppPopDataVo data) {
                    if (data != null && data.isStateOK()){
                        // The dialog reports the id of the clicked view; only a click on
                        // R.id.image hands the popup data to the activity.
                        new AdPopupDialog(activity, viewId -> {
                            if (viewId == R.id.image) {
                                activity.handleAppPop(data.getData());
                            }
                        }).show(data.getData());
                    }
                }
            });
        }
    }


    /**
     * Set once in the constructor.
     */
    private DiscoverManager discoverManager;


    private void checkVersion() {
        if (activity.viewModel != null) {
            ((MainViewModel) activity.viewModel).getVersionData(new RequestCallback<VersionVo>() {
                @Override
                public void onResult(VersionVo vo) {
                    if (vo != null && vo.isStateOK() && vo.getData() != null){
                        // When getIsforce() returns 1 the callback finishes every activity on the
                        // stack, so dismissing a forced update leaves the app; any other value
                        // lets the app keep running.
                        new UpdateDialog(activity, () -> {
                            if (vo.getData().getIsforce() == 1) {
                                ActivityStack.getInstance().finishAll();
                            }
                        }).show(vo.getData());
                    }
                }
            });
        }
    }


    /**
     * Logged-in users get the discover dialog, with the VIP reward when one is loaded; for
     * everyone else the chain moves straight on.
     */
    private void showBackDialog(CloseCallback events) {
        if (UserManager.getInstance().isLogin()) {
            // Registered before either show call, so the callback is in place before the dialog
            // appears.
            discoverManager.setEvent(events);
            if (discoverManager.vipReward != null) {
                discoverManager.showWithReward(discoverManager.vipReward);
            }else {
                discoverManager.show();
            }
        } else {
            events.onClose();
        }
    }

    private CenterDialog privacyDialog;

    //隐私政策提示弹窗
    private void showPrivacyDialog(CloseCallback callback) {
        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
        // Once the agreement flag is stored this method does nothing, and the callback is not
        // called either.
        if (!spHelper.getBoolean("SP_MAIN_DIALOG", false)) {
            if (privacyDialog == null) {
                privacyDialog = new CenterDialog(activity,
                        LayoutInflater.from(activity).inflate(R.layout.dialog_warn_main, null),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                // Outside touches and Back can't close it, so only confirm or cancel end the
                // dialog.
                privacyDialog.setCanceledOnTouchOutside(false);
                privacyDialog.setCancelable(false);
            }

            TextView textView = privacyDialog.findViewById(R.id.content);
            StringBuilder builder = new StringBuilder();
            String spaceStr = "";
            String appName = ResUtils.getString(R.string.app_name);
            builder.append(spaceStr).append(appName).append("APP！\n我们特别提示您在使用").append(appName).append("APP前，认真阅读《");
            // Each link range is bounded by builder.length() read before and after its text is
            // appended, so the span indexes match the built string exactly.
            int userAgreementStartIndex = builder.length();
            builder.append(spaceStr);
            int userAgreementEndIndex = builder.length();
            builder.append(spaceStr);
            int privacyStartIndex = builder.length();
            builder.append(spaceStr);
            int privacyEndIndex = builder.length();
            builder.append("》，以了解我们在收集和使用您相关个人信息时的处理规则。我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任！");
            SpannableString spannableString = new SpannableString(builder.toString());
            //用户协议点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    activity.openUserAgreement();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding without calling super sets only the link color, so the default
                    // underline is not drawn.
                    ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_3478f6));
                }
            }, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //隐私政策点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //隐私政策
                    activity.openPrivacyPolicy();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_3478f6));
                }
            }, privacyStartIndex, privacyEndIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            // Without LinkMovementMethod the TextView would not deliver taps to the
            // ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            Button btn_confirm = privacyDialog.findViewById(R.id.btn_confirm);
            TextView btn_cancel = privacyDialog.findViewById(R.id.btn_cancel);
            // Listeners are set again on every call, replacing those bound to an earlier callback.
            btn_confirm.setOnClickListener(v -> {
                privacyDialog.dismiss();
                //同意
                //检测折扣券
                callback.onClose();
                // The flag is written after the next step has started, so the notice will not show
                // again.
                spHelper.putBoolean("SP_MAIN_DIALOG", true);
            });
            // Declining the notice closes every activity.
            btn_cancel.setOnClickListener(v -> ActivityStack.getInstance().finishAll());
            privacyDialog.show();
        }
    }

    /**
     * Built once; its button listeners are attached only then, so they keep the spHelper and
     * callback from the first call.
     */
    private CenterDialog ticketDialog;

    private void showTicketDialog(CloseCallback callback) {
        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
        // Defaults to true, so the offer shows until "SHOUCHONG" is stored as false or the date
        // key exists.
        boolean isFirst = spHelper.getBoolean("SHOUCHONG", true);
        boolean closedBefore = spHelper.hasKey("T_DATE_DIALOG");
        //首次启动检测是否首冲、充值
        if (isFirst && !closedBefore) {
            if (ticketDialog == null) {
                ticketDialog = new CenterDialog(activity,
                        LayoutInflater.from(activity).inflate(R.layout.dialog_warn_new, null),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                ticketDialog.setCanceledOnTouchOutside(false);
                ticketDialog.setCancelable(false);
                ImageView btn_confirm = ticketDialog.findViewById(R.id.btn_confirm);
                ImageView btn_close = ticketDialog.findViewById(R.id.close);
                btn_confirm.setOnClickListener(v -> {
                    if (ticketDialog != null) {
                        ticketDialog.dismiss();
                    }
                    // Confirming opens the offer page and continues the chain without storing the
                    // date key, so the offer can appear again on a later launch.
                    BrowserActivity.start(activity, ResUtils.getString(R.string.url_new));
                    callback.onClose();
                });
                btn_close.setOnClickListener(v -> {
                    if (ticketDialog != null) {
                        ticketDialog.dismiss();
                    }
                    // Storing this key makes closedBefore true from then on, so closing hides the
                    // offer for good.
                    spHelper.putDate("T_DATE_DIALOG");
                    callback.onClose();
                });
            }
            ticketDialog.show();
        } else {
            callback.onClose();
        }
    }

    //未展示过时显示发现弹窗
    public void showDiscover(){
        // Uses the static DiscoverManager.isShown flag, so the dialog is not shown again once the
        // flag is set.
        if (discoverManager != null && !DiscoverManager.isShown) {
            discoverManager.show();
        }
    }

    public void showStartupDialogs() {
        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
        // Both branches run ticket, then reward, then ad popup; only the privacy notice is skipped
        // once it has been accepted.
        if (!spHelper.getBoolean("SP_MAIN_DIALOG", false)) {
            showPrivacyDialog(() -> {
                //弹出 首充优惠弹窗
                showTicketDialog(() -> {
                    //返利
                    showBackDialog(() -> {
                        // 弹出广告弹窗
                        showAppPop();
                    });
                });
            });
        } else {
            showTicketDialog(() -> {
                showBackDialog(() -> {
                    showAppPop();
                });
            });
        }
        // Not part of the CloseCallback chain, so the version request starts without waiting for
        // any dialog to close.
        checkVersion();
    }
}
