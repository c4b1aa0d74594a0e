/*
 * Drives the task-center screen. It binds the header, sign-in strip, charge tasks, shortcut tiles
 * and trial-game list, then fills them from two sources. initData is the shared reload path, used
 * by initView, pull-to-refresh and a successful sign-in. It runs getTaskStatus, which either
 * paints a logged-out default state or asks TaskPresenter for a TaskCenterInfo that goes to
 * setTaskInfo. It also runs getUserData, which refreshes the stored profile and redraws the header
 * through setUserInfo. The url field and the persisted new_task_status flag carry results from one
 * load to later clicks and to logged-out loads, and start and startForResult route navigation
 * according to the host.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.config.InviteUtils;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.quavizo.app.core.view.community.integral.IntegralDetailFragment;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.core.view.community.task.dialog.TaskDialogs;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.invite.InviteFriendFragment;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.view.tryplay.NewTryGamePlayListFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.vm.community.task.TaskViewModel;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.core.vm.user.presenter.UserErrorPresenter;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.track.action.ActionTracker;
import com.quavizo.app.utils.bus.EventBusHelper;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.utils.sp.SpHelper;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class TaskCenterFragment extends BaseFragment<TaskViewModel> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView headIcon;
    private TextView nickName;
    private View vipArea;
    private ImageView vipMark;
    private ImageView levelPic;
    private TextView levelText;
    private TextView point;
    private TextView pointInfo;
    private TextView shareText;
    private TextView signRule;
    private LinearLayout item1;
    private LinearLayout item2;
    private LinearLayout item3;
    private RelativeLayout enter1;
    private RelativeLayout enter2;
    private RelativeLayout enter3;
    private RelativeLayout enter4;
    private TextView bottom_text;
    private RelativeLayout charge1;
    private RelativeLayout charge2;
    private TextView tv_task_status;
    private TextView tv_task_status2;
    private LinearLayout taskList;
    private View signLayout;
    private TextView signBtn;
    private ImageView newTask;

    /**
     * Task page address from the last successful load; item2 falls back to the url_task string
     * resource while this is empty, as it is before the first load and on every logged-out load.
     */
    private String url;

    /**
     * Looks up every view and wires the click handlers, so it must run before setUserInfo or
     * initData, which both write to these fields. Each click handler logs a StatEvents page event
     * first, and account-only actions are gated behind checkLogin.
     */
    private void bindView() {
        StatEvents.trackPage(StatEvents.EarnPageEvents.earnPage);
        swipeRefreshLayout = findViewById(R.id.ll_content_layout);
        headIcon = findViewById(R.id.head_icon);
        nickName = findViewById(R.id.nick_name);
        vipArea = findViewById(R.id.vip_area);
        vipMark = findViewById(R.id.vip_mark);
        levelPic = findViewById(R.id.iv_user_level);
        levelText = findViewById(R.id.tv_user_level);
        point = findViewById(R.id.point);
        pointInfo = findViewById(R.id.point_info);
        shareText = findViewById(R.id.share_text);
        signRule = findViewById(R.id.sign_rule);
        bottom_text = findViewById(R.id.bottom_text);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        enter1 = findViewById(R.id.enter1);
        enter2 = findViewById(R.id.enter2);
        enter3 = findViewById(R.id.enter3);
        enter4 = findViewById(R.id.enter4);
        newTask = findViewById(R.id.new_task);

        charge1 = findViewById(R.id.charge_1);
        charge2 = findViewById(R.id.charge_2);
        tv_task_status = findViewById(R.id.tv_task_status);
        tv_task_status2 = findViewById(R.id.tv_task_status_2);

        taskList = findViewById(R.id.task_list);
        signLayout = findViewById(R.id.sign_layout);
        signBtn = findViewById(R.id.sign_btn);
        // Initial sign handler; setTaskInfo replaces it once a load reports the day's sign-in
        // status.
        signBtn.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnSignIn);
            if (checkLogin()) {
                sign();
            }
        });
        signRule.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnSignGuide);
            TaskDialogs.showSignDialog(_mActivity);
        });

        // Pull-to-refresh reruns the full load; the spinner is stopped by whichever branch of
        // getTaskStatus finishes: logged out, error or success (inside setTaskInfo).
        swipeRefreshLayout.setOnRefreshListener(this::initData);

        pointInfo.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnPointsDetail);
            if (checkLogin()) {
                start(new IntegralDetailFragment());
            }
        });

        item1.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnShop);
            start(new CommunityIntegralMallFragment());
        });

        item2.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnWheel);
            if (checkLogin()) {
                // The "?id=1" query is appended to either the loaded url or the fallback resource
                // string.
                if (TextUtils.isEmpty(url)) {
                    url = ResUtils.getString(R.string.url_task);
                }
                BrowserActivity.launch(activity, url + "?id=1");
            }
        });

        item3.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnLevel);
            if (checkLogin()) {
                int userLvl = UserManager.getInstance().getUserInfo().getUser_level();
                // Level 0 gets a toast and no navigation; any level of 1 or more opens
                // LevelRewardFragment.
                if (userLvl == 0) {
                    ToastUtils.showNormal("至少需升至1级后方可领取哦~");
                    return;
                }
                start(new LevelRewardFragment());
            }
        });


        enter1.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnTry);
            FragmentHolderActivity.startFragmentInActivity(_mActivity, NewTryGamePlayListFragment.newInstance());
        });

        enter2.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnInvite);
            if (checkLogin()) {
                // Without direct sharing the invite page opens; with direct sharing the invite is
                // shared at once when both the share helper and invite data are ready, otherwise
                // share info is requested under this screen's state key while a loading state
                // shows. The ActionTracker call below runs after any of these once login passes.
                if (!InviteUtils.isDirectShare()) {
                    start(new InviteFriendFragment());
                } else if (mShareHelper != null && inviteDataInfoVo != null) {
                    mShareHelper.shareInvite(inviteDataInfoVo);
                } else if (mViewModel != null) {
                    loading();
                    mViewModel.getShareInfo((String) getStateEventKey());
                }
                ActionTracker.getInstance().trackAction(8, 118);
            }
        });

        enter3.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnReview);
            // The dialog's confirm callback opens the ranking page; enter4 follows the same
            // pattern but checks login only when its dialog is confirmed.
            TaskDialogs.showReviewTaskDialog(_mActivity, () -> startFragment(new GameRankingFragment()));
        });

        enter4.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnQa);
            TaskDialogs.showQuizTaskDialog(_mActivity, () -> {
                if (checkLogin()) {
                    start(UserQaCollapsingCenterFragment.newInstance(UserManager.getInstance().getUserInfo().getUid(), UserManager.getInstance().getUserInfo().getUser_nickname()));
                }
            });
        });

        newTask.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnNewbie);
            start(new NewbieTaskListFragment());
        });

        bottom_text.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.EarnPageEvents.earnWy);
            showUserLevelRule();
        });
    }

    private TaskPresenter presenter;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Created before bindView and initData because getTaskStatus and sign both call it.
        presenter = new TaskPresenter();
        initActionBackBarAndTitle("任务赚金");
        bindView();

        // The header is drawn from UserManager's current user first, before getUserData in
        // initData refreshes it.
        setUserInfo();
        initData();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        setUserInfo();
        getTaskStatus();
    }


    private void getTaskStatus() {
        // Logged-out users get a local default state instead of a request: a fresh TaskCenterInfo
        // with status -1 on both charge tasks, and the newbie entry shown unless an earlier
        // logged-in load stored new_task_status as true.
        if (!UserManager.getInstance().isUserLogin()) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            showSuccess();

            SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
            if (spHelper.getBoolean("new_task_status", false)) {
                newTask.setVisibility(View.GONE);
            } else {
                newTask.setVisibility(View.VISIBLE);
            }
            TaskCenterInfo info = new TaskCenterInfo();
            // Both charge labels use status -1 with the same 60 × density radius and 1 × density
            // border that setTaskInfo passes.
            info.setView(tv_task_status, -1, 60 * density, (int) (1 * density));
            info.setView(tv_task_status2, -1, 60 * density, (int) (1 * density));

            charge1.setOnClickListener(v -> {
                StatEvents.trackPage(StatEvents.EarnPageEvents.earnRecharge);
                TaskDialogs.showDailyRechargeDialog(_mActivity, info.getString(-1));
            });
            charge2.setOnClickListener(v -> {
                StatEvents.trackPage(StatEvents.EarnPageEvents.earnRecharge100);
                TaskDialogs.showRechargeTaskDialog(_mActivity, info.getString(-1));
            });
            TaskRewardViews.markRewardPacks(signLayout, info.sign_days);
            return;
        }
        // Logged in, the view changes only from the callback; onBefore is empty, so no loading
        // state is shown for this request.
        presenter.getTaskCenterInfo(new TaskPresenter.TaskCenterCallback() {

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(TaskCenterInfo info) {
                showSuccess();
                setTaskInfo(info);
            }

            @Override
            public void onError(String msg) {
                // On failure the spinner is stopped and the error state plus a toast replace the
                // content.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showError(null);
                ToastUtils.showError(msg);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Runs only for a logged-in user; errors are ignored, leaving the header as setUserInfo
        // last drew it.
        if (UserManager.getInstance().isUserLogin()) {

            UserErrorPresenter userPresenter = new UserErrorPresenter();
            userPresenter.getUserInfo(new UserErrorPresenter.UserInfoCallback() {
                @Override
                public void onSuccess(UserInfoVo.DataBean dataBean) {
                    UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
                    // The fetched record is kept only while a stored user with a non-empty token
                    // exists; it then takes that user's token, uid and username before being
                    // saved. Otherwise, for example after a logout during the request, the fetched
                    // data is dropped.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
                        dataBean.setToken(userInfo.getToken());
                        dataBean.setUid(userInfo.getUid());
                        dataBean.setUsername(userInfo.getUsername());
                        // Posts UPDATE_USER on the event bus, then saves the record and redraws
                        // the header from it.
                        EventBusHelper.getInstance().post("UPDATE_USER", 0);
                        userPresenter.saveUserInfo(dataBean);

                        setUserInfo();
                    }
                }

                @Override
                public void onBefore() {
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    private void initData() {
        getTaskStatus();
        getUserData();
    }

    /**
     * Applies a loaded TaskCenterInfo: stores its url for item2, stops the spinner, then redraws
     * charge labels, newbie entry, sign strip, sign button and trial list in that order.
     */
    private void setTaskInfo(TaskCenterInfo info) {
        url = info.url;

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // density is refreshed here because the pixel sizes passed to setView below are computed
        // from it.
        density = ScreenUtils.getDensity(_mActivity);

        info.setView(tv_task_status, info.today_pay_status, 60 * density, (int) (1 * density));
        info.setView(tv_task_status2, info.today_pay_status_100, 60 * density, (int) (1 * density));
        SpHelper spHelper = new SpHelper("SP_COMMON_NAME");

        // Status 1 hides the newbie entry and persists true, so later logged-out loads also hide
        // it; any other value shows it and persists false.
        if (info.newbie_task_status == 1) {//新手任务状态
            spHelper.putBoolean("new_task_status", true);
            newTask.setVisibility(View.GONE);
        } else {
            newTask.setVisibility(View.VISIBLE);
            spHelper.putBoolean("new_task_status", false);
        }


        // These replace the charge listeners set by any earlier logged-out load and pass the
        // loaded statuses instead of -1.
        charge1.setOnClickListener(v -> TaskDialogs.showDailyRechargeDialog(_mActivity, info.getString(info.today_pay_status)));
        charge2.setOnClickListener(v -> TaskDialogs.showRechargeTaskDialog(_mActivity, info.getString(info.today_pay_status_100)));
        TaskRewardViews.markRewardPacks(signLayout, info.sign_days);

        // sign_status 0 makes the button active; any other value greys it and swaps in a listener
        // that only shows a warning toast, so sign cannot be started from it.
        if (info.sign_status == 0) {
            signBtn.setTextColor(ResUtils.getColor(R.color.white));
            signBtn.setBackgroundResource(R.drawable.a_test_bg_5400_big);
            signBtn.setText("立即签到");
            signBtn.setOnClickListener(v -> {
                if (checkLogin()) {
                    sign();
                }
            });
        } else {
            signBtn.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            signBtn.setBackgroundResource(R.drawable.a_test_bg7_gray);
            signBtn.setText("今日已签");
            signBtn.setOnClickListener(v -> ToastUtils.showWarning("今日已签，明天再来哦~"));
        }

        // Each load replaces the rows of the one before.
        taskList.removeAllViews();
        // Rows are added only when trial_count is positive; with 0 the list stays empty after the
        // clear above.
        if (info.trial_count > 0) {
            TaskRewardViews.addTryGameItems(info.trial_list, taskList, _mActivity);
        }
    }


    /**
     * Draws the header from UserManager's current user; null means logged out and gets the default
     * icon, a login prompt, a hidden VIP area and "--" points.
     */
    private void setUserInfo() {
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();

        if (userInfo != null) {
            // 头像图片
            GlideImageLoader.loadCircleImage(_mActivity, userInfo.getUser_icon(), headIcon
                    , R.mipmap.ic_user_login, 3, R.color.white);
            // 昵称
            nickName.setText(userInfo.getUser_nickname());
            // This empty listener replaces the checkLogin listener a logged-out draw may have
            // left, so tapping the name does nothing once logged in.
            nickName.setOnClickListener(v -> {
            });
            // The logged-out branch uses INVISIBLE rather than GONE, so the area keeps its layout
            // space in both states.
            vipArea.setVisibility(View.VISIBLE);

            UserManager.showUserLevel(userInfo.isShow(), userInfo.getUser_level(), levelPic, levelText, vipMark);
            point.setText(String.valueOf(userInfo.getIntegral()));

            shareText.setText("最高奖励1w积分");
        } else {
            GlideImageLoader.loadImage(_mActivity, R.mipmap.ic_user_un_login, headIcon);
            nickName.setText("登录/注册");
            nickName.setOnClickListener(v -> checkLogin());
            vipArea.setVisibility(View.INVISIBLE);
            point.setText("--");
            shareText.setText("一起赚金");
        }
    }

    /**
     * Sends a sign-in through the presenter; the loading state shown by onBefore is cleared on
     * both error and success.
     */
    private void sign() {
        if (!checkLogin()) {
            return;
        }
        presenter.signIn(new TaskPresenter.SignCallback() {
            @Override
            public void onBefore() {
                loading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
                loadingComplete();
            }

            @Override
            public void onSuccess(SignInfo info) {
                // A ticket reward opens a dialog whose action shows GameWelfareFragment with
                // argument 2, and a positive integral also shows a points toast, so both can
                // appear for one sign-in.
                SignInfo.Ticket codeInfo = info.code_info;
                if (codeInfo != null) {
                    TaskDialogs.showRewardTicketDialog(codeInfo.coupon_name, SignInfo.getString(codeInfo.cdt), activity, () -> startFragment(GameWelfareFragment.newInstance(2)));
                }
                if (info.integral > 0) {
                    ToastUtils.showNormal("获得" + info.integral + "积分");
                }
                loadingComplete();
                // The reload lets setTaskInfo switch the button to its signed state and update the
                // packs.
                initData();
            }
        });
    }

    @Override
    public void start(ISupportFragment toFragment) {
        FragmentActivity activity = _mActivity;
        if (activity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentInActivity(activity, (SupportFragment) toFragment);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            SupportFragment parent = (SupportFragment) getParentFragment();
            parent.start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentActivity activity = _mActivity;
        if (activity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(activity, (SupportFragment) toFragment, requestCode);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            SupportFragment parent = (SupportFragment) getParentFragment();
            parent.startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public Object getStateEventKey() {
        return EventKeys.EVENT_KEY_TASK_CENTER;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task_new;
    }

}
