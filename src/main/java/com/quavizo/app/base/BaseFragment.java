/*
 * Builds every screen's view in code: the title bar on top, and below it a frame holding
 * getLayoutResId()'s layout under a full-size white state text that covers it while loading or
 * failed. Calls run in order: onAttach keeps the activity and density, onCreateView builds the
 * views and shows loading, onViewCreated creates the view model and then subscribes to events, and
 * onDestroyView unsubscribes and closes the loading dialog. Events bring logins (onUserReLogin)
 * and, under getStateEventKey(), the invite to share.
 */
package com.quavizo.app.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;
import com.quavizo.app.core.event.bus.EventMessage;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.qrcode.ShareHandler;
import com.quavizo.app.utils.bus.EventBusHelper;
import com.whjy.yunyouxi.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * A screen: its layout under a title bar, with the view getContentResId() names swapped for a
 * loading / error notice until showSuccess(); its view model (the type argument), a loading
 * dialog, the login check and the app's events.
 */
public abstract class BaseFragment<VM extends AbsViewModel> extends SupportFragment implements EventBusHelper.Subscriber {
    /**
     * Null until initView runs; a subclass overriding initView must call super to get it.
     */
    protected VM mViewModel;
    protected FragmentActivity activity;
    protected float density;
    /**
     * Built when the first invite arrives and reused for later ones.
     */
    protected ShareHandler mShareHelper;
    protected InviteDataInfoVo inviteDataInfoVo;

    /**
     * Set in onCreateView; findViewById and the state methods fail before that.
     */
    private View rootView;
    private View contentView;
    private TextView stateView;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutResId();

    /**
     * Must name a view inside getLayoutResId()'s layout, or contentView is null and showLoading
     * throws during onCreateView.
     */
    public abstract int getContentResId();

    /**
     * With the default null no event matches, since a key's equals(null) is false.
     */
    public Object getStateEventKey() {
        return null;
    }

    protected String getStateEventTag() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = _mActivity;
        density = ScreenUtils.getDensity(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated with root only for its layout params, then added first so it sits above the
        // body.
        root.addView(inflater.inflate(R.layout.base_title_bar, root, false));
        FrameLayout body = new FrameLayout(activity);
        body.addView(inflater.inflate(getLayoutResId(), body, false));
        stateView = new TextView(activity);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        // Added after the layout, so the white state text is drawn over it and hides it.
        body.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the body take all the height the title bar leaves.
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView = root;
        contentView = root.findViewById(getContentResId());
        // Every screen opens in the loading state and stays there until the subclass calls
        // showSuccess or showError.
        showLoading();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        // Subscribing after initView means no event arrives before mViewModel is set.
        EventBusHelper.getInstance().register(this);
    }

    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        Class<?> type = getClass();
        // Walks up to the class extending BaseFragment directly, so with B extends A extends
        // BaseFragment<V> the argument V is still found; a raw or type-variable argument leaves
        // mViewModel null.
        while (type.getSuperclass() != BaseFragment.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                // Scoped to this fragment, so the view model outlives a configuration change; the
                // factory calls its Application constructor, where AbsViewModel builds the
                // repository.
                mViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get((Class<VM>) argument);
            }
        }
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void initActionBackBarAndTitle(String title) {
        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        View back = findViewById(R.id.title_back);
        // Back is hidden inside MainActivity and elsewhere pops this fragment.
        back.setVisibility(activity instanceof MainActivity ? View.GONE : View.VISIBLE);
        back.setOnClickListener(v -> pop());
        setTitle(title);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    public void showLoading() {
        contentView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.found_state_loading);
        // Drops the retry listener so taps while loading do nothing.
        stateView.setOnClickListener(null);
    }

    public void showSuccess() {
        contentView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
    }

    /** The error notice with its message; a tap loads again through onStateRefresh(). */
    public void showError(String msg) {
        contentView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // A null message becomes an empty string in the formatted notice.
        stateView.setText(getString(R.string.found_state_error, msg == null ? "" : msg));
        stateView.setOnClickListener(v -> {
            // The default onStateRefresh does nothing, so without an override a tap leaves the
            // screen loading.
            showLoading();
            onStateRefresh();
        });
    }

    protected void onStateRefresh() {
    }

    public void loading() {
        loading(getString(R.string.found_state_loading));
    }

    public void loading(String msg) {
        // One dialog per fragment, reused; each call only swaps its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * Works whether or not loading() ever ran.
     */
    public void loadingComplete() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** True with a stored user; without one it opens the login screen and returns false. */
    public boolean checkLogin() {
        if (UserManager.getInstance().isLoggedIn()) {
            return true;
        }
        // The caller should drop its action on false; a later login comes back as EventKeys.LOGIN
        // and then onUserReLogin.
        startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    /** Called when a user logs in (EventKeys.LOGIN) while this screen is open. */
    protected void onUserReLogin() {
    }

    public void onShareSuccess() {
    }

    /** The rules for game comments. */
    public void showCommentRuleDialog() {
        // The positive button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("点评规则").setMessage(R.string.comment_rule)
                .setPositiveButton("知道了", null).show();
    }

    /** The user level rules page. */
    public void showUserLevelRule() {
        BrowserActivity.start(activity, getString(R.string.url_level_rule));
    }

    @Override
    public void onEvent(EventMessage message) {
        // LOGIN is tested first, so a state key equal to it never reaches the invite branch.
        if (EventKeys.LOGIN.equals(message.getKey())) {
            onUserReLogin();
        } else if (message.getKey().equals(getStateEventKey())) {
            // The invite asked for with this key (a view model's getShareInfo): share it, or show why not.
            loadingComplete();
            // Type 1 carries an InviteDataInfoVo; any other type must carry a String message, or
            // the casts fail.
            if (message.getType() == 1) {
                inviteDataInfoVo = (InviteDataInfoVo) message.getData();
                if (mShareHelper == null) {
                    mShareHelper = new ShareHandler(activity, new ShareHandler.OnShareListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(String error) {
                            ToastUtils.showError("分享失败");
                        }

                        @Override
                        public void onSuccess() {
                            onShareSuccess();
                        }
                    });
                }
                mShareHelper.shareInvite(inviteDataInfoVo);
            } else {
                ToastUtils.showError((String) message.getData());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view goes so no event reaches the destroyed views, and closes
        // the dialog so it isn't left open.
        EventBusHelper.getInstance().unregister(this);
        loadingComplete();
        super.onDestroyView();
    }
}
