/*
 * Static builders for the task center's dialogs. Each one inflates a layout into a full-width
 * CenterDialog, and every dialog turns off cancel on back and on outside touch, so only its own
 * buttons close it. Four mission dialogs share one private builder and differ only in their fixed
 * texts, whether a cancel button shows, and whether a confirm callback is passed. The recharge
 * dialogs take a state line from the caller, while the quiz and review dialogs take a listener.
 * The sign and reward-ticket dialogs bind their own layouts.
 */
package com.quavizo.app.core.view.community.task.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.ui.dialog.CenterDialog;

public class TaskDialogs {

    /**
     * This is the shared body of the mission dialogs. The state row shows only for a non-empty
     * state; null or "" hides it. confirmText labels the confirm button, and the cancel button
     * appears only when showCancel is true.
     */
    private static void showMissionDialog(Activity activity, String title, String mission, String reward, String state, String content,
                                          boolean showCancel, String confirmText, OnConfirmListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_mission, null);
        CenterDialog dialog = new CenterDialog(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView btn_confirm = dialog.findViewById(R.id.btn_confirm);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView popTitle = dialog.findViewById(R.id.title);
        TextView popMission = dialog.findViewById(R.id.mission);
        TextView popReward = dialog.findViewById(R.id.reward);
        TextView popContent = dialog.findViewById(R.id.content);
        LinearLayout stateLayout = dialog.findViewById(R.id.state_layout);
        TextView stateTv = dialog.findViewById(R.id.state);

        popTitle.setText(title);
        popMission.setText(mission);
        popReward.setText(reward);
        if (!TextUtils.isEmpty(state)) {
            stateLayout.setVisibility(View.VISIBLE);
            stateTv.setText(state);
        } else {
            stateLayout.setVisibility(View.GONE);
        }
        popContent.setText(content);

        btn_confirm.setText(confirmText);
        // The listener runs before the dismiss; a null listener, as the recharge dialogs pass,
        // makes confirm just close the dialog.
        btn_confirm.setOnClickListener(view -> {
            if (listener != null)
                listener.onClick();
            dialog.dismiss();
        });
        // When hidden, the cancel button gets no click listener at all.
        if (showCancel) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(view -> dialog.dismiss());
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Confirm callback, invoked before the dialog is dismissed.
     */
    public interface OnConfirmListener {
        void onClick();
    }

    /**
     * 充值任务
     */
    public static void showRechargeTaskDialog(Activity activity, String state) {
        // No cancel button and no listener, so the single button only closes; a null or empty
        // state hides the state row.
        showMissionDialog(activity, "充值任务",
                "游戏内累计充值满100元", "200积分", state,
                "* 游戏内使用支付宝/微信实际支付金额满100元，即可自动获得积分奖励",
                false, "我知道了", null);
    }

    /**
     * 游戏问答
     *
     */
    public static void showQuizTaskDialog(Activity activity, OnConfirmListener listener) {
        // State is null, so the state row is always hidden; confirm runs the listener then closes,
        // and cancel closes without it.
        showMissionDialog(activity, "游戏问答",
                "解答游戏问题", "100积分/日", null,
                "* 受邀为其他玩家解答游戏问题，通过即可获得10积分，每日最多可回答10次，最高可得100积分。",
                true, "前往参与", listener);
    }

    /**
     * 每日充值
     */
    public static void showDailyRechargeDialog(Activity activity, String state) {
        // Same shape as the recharge dialog, differing only in its texts and reward.
        showMissionDialog(activity, "每日充值",
                "游戏内充值任意金额", "50积分", state,
                "* 游戏内使用支付宝/微信实际支付一笔，即可自动获得积分奖励",
                false, "我知道了", null);
    }

    /**
     * 优质点评
     *
     */
    public static void showReviewTaskDialog(Activity activity, OnConfirmListener listener) {
        // Same shape as the quiz dialog: no state row, cancel shown, listener on confirm.
        showMissionDialog(activity, "游戏点评",
                "优质点评有奖", "500积分/日", null,
                "* 选择一款游戏发布点评：围绕游戏画面、玩法、 操作、氪金等方面点评游戏，评为优质点评将随 机获得30-100积分奖励。每日最多可发布5篇， 最高可获得500积分。",
                true, "前往参与", listener);
    }

    /**
     * Nothing is bound from code here; the confirm button is the only way to close it.
     */
    public static void showSignDialog(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_sign, null);
        CenterDialog dialog = new CenterDialog(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView btn_confirm = dialog.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Ticket texts are shown as given; the confirm button only closes the dialog.
     */
    public static void showRewardTicketDialog(String ticketName, String ticketContent, Activity activity, OnConfirmListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward_ticket, null);
        CenterDialog dialog = new CenterDialog(activity, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView btn_confirm = dialog.findViewById(R.id.btn_confirm);
        TextView type = dialog.findViewById(R.id.type);
        TextView ticket_name = dialog.findViewById(R.id.ticket_name);
        TextView ticket_content = dialog.findViewById(R.id.ticket_content);
        ticket_name.setText(ticketName);
        ticket_content.setText(ticketContent);
        btn_confirm.setOnClickListener(view -> dialog.dismiss());
        // Tapping the type view is the path that reaches the listener, which runs if non-null,
        // before the dialog closes.
        type.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick();
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
