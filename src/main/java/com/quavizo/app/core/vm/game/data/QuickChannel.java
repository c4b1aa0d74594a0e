/*
 * Builds the rows of a channel card through static factories. Each factory goes through of() for
 * the type, title, content and button text, then fills the one extra its type needs: a tap
 * listener for servers, the trial bean, an id in extraInt, rebate text, or a coloured
 * SpannableString that replaces content for the two discount types.
 */
package com.quavizo.app.core.vm.game.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.view.game.detail.GameDetailViewBuilder;

/**
 * One row of the game detail's channel card: its type (1 servers, 2 and 3 trial, 4 rebate, 5
 * discount, 6 limited-time discount), texts and what a tap opens.
 */
public class QuickChannel {
    public int type;
    public String title;
    public String content;
    /**
     * Set only by the discount factories (types 5 and 6), whose content stays null, so a view must
     * read this field for those types.
     */
    public SpannableString spannableString;
    public String btn;
    /**
     * Set only for type 1; every other row leaves it null.
     */
    public GameDetailViewBuilder.ChannelOpenListener open;
    public TryGameItemVo.DataBean trial_info;
    /**
     * Type 3 puts the trial task id here and type 4 puts the rebatet value here.
     */
    public int extraInt;
    public String extraText;

    private static QuickChannel of(int type, String title, String content, String btn) {
        QuickChannel channel = new QuickChannel();
        channel.type = type;
        channel.title = title;
        channel.content = content;
        channel.btn = btn;
        return channel;
    }

    public static QuickChannel serverChannel(String serverinfo, GameDetailViewBuilder.ChannelOpenListener listener) {
        QuickChannel channel = of(1, "开服", serverinfo, "开服表");
        channel.open = listener;
        return channel;
    }

    public static QuickChannel trialChannel(TryGameItemVo.DataBean trialInfo) {
        // trialInfo must not be null, since getTotal() is read for the content text; the whole
        // bean is also kept in trial_info.
        QuickChannel channel = of(2, "试玩", "试玩赚" + trialInfo.getTotal() + "积分", "去试玩");
        channel.trial_info = trialInfo;
        return channel;
    }

    public static QuickChannel trialTaskChannel(int trialTid) {
        QuickChannel channel = of(3, "试玩", "试玩任务赚积分", "去试玩");
        channel.extraInt = trialTid;
        return channel;
    }

    public static QuickChannel rebateChannel(int rebatet, String rebateContent) {
        QuickChannel channel = of(4, "返利", "充值可申请返利", "申请");
        channel.extraInt = rebatet;
        channel.extraText = rebateContent;
        return channel;
    }

    public static QuickChannel discountChannel(NewAgeGameData gameData) {
        QuickChannel channel = of(5, "折扣", null, "查看");
        channel.spannableString = discountText("充值自动打", gameData.discount);
        return channel;
    }

    public static QuickChannel limitedDiscountChannel(NewAgeGameData gameData) {
        QuickChannel channel = of(6, "限时", null, "查看");
        channel.spannableString = discountText("限时充值", gameData.discount);
        return channel;
    }

    /**
     * Colours everything after the prefix, that is the discount and the trailing 折. With prefix
     * 限时充值 (4 chars) and discount "7", the text is 限时充值7折 (6 chars) and the span covers indices 4
     * to 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end uncoloured.
     */
    private static SpannableString discountText(String prefix, String discount) {
        SpannableString text = new SpannableString(prefix + discount + "折");
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4E00")), prefix.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
