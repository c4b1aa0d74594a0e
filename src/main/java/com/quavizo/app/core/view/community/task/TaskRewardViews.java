/*
 * Static helpers that fill the task center's sign-in strip and trial-game list; TaskCenterFragment
 * calls both on each load. They keep no state of their own and write straight into the views
 * passed in, so a caller that reloads must clear or overwrite what an earlier call drew.
 */
package com.quavizo.app.core.view.community.task;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.tryplay.TryGameDetailFragment;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.utils.res.ResUtils;

import java.util.List;

public class TaskRewardViews {

    /**
     * Greys the first signDays of the seven packs and sets the dismiss icon on top of each; for
     * example signDays 3 marks pack_1 to pack_3 and leaves pack_4 to pack_7 alone. A value of 0 or
     * below changes nothing, 7 or more marks all seven, and packs past signDays are not reset, so
     * a lower count than before leaves the earlier marks in place.
     */
    public static void markRewardPacks(View signLayout, int signDays) {
        TextView pack1 = signLayout.findViewById(R.id.pack_1);
        TextView pack2 = signLayout.findViewById(R.id.pack_2);
        TextView pack3 = signLayout.findViewById(R.id.pack_3);
        TextView pack4 = signLayout.findViewById(R.id.pack_4);
        TextView pack5 = signLayout.findViewById(R.id.pack_5);
        TextView pack6 = signLayout.findViewById(R.id.pack_6);
        TextView pack7 = signLayout.findViewById(R.id.pack_7);

        Drawable pic = ResUtils.getDrawable(R.mipmap.ic_reward_dismiss);
        if (signDays > 0) {
            pack1.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack1.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 1) {
            pack2.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack2.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 2) {
            pack3.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack3.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 3) {
            pack4.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack4.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 4) {
            pack5.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack5.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 5) {
            pack6.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack6.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
        if (signDays > 6) {
            pack7.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            pack7.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
        }
    }

    /**
     * Appends one inflated row per entry to taskList without clearing it, so the caller clears
     * first; an empty list adds nothing.
     */
    public static void addTryGameItems(List<TryGameItemVo.DataBean> list, LinearLayout taskList, Activity ac) {
        for (int i = 0; i < list.size(); i++) {
            float density = ScreenUtils.getDensity(ac);

            // Each row gets its own outlined pill for the status label: radius 60 × density, a
            // stroke of density pixels truncated to int, an orange border and a transparent fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(60 * density);
            gradientDrawable.setStroke((int) density, ResUtils.getColor(R.color.color_ff8f19));
            gradientDrawable.setColor(ResUtils.getColor(R.color.transparent));

            TryGameItemVo.DataBean vo = list.get(i);
            View item = LayoutInflater.from(ac).inflate(R.layout.item_task_try_game, null, false);
            ImageView game_icon = item.findViewById(R.id.iv_try_game_icon);
            TextView game_name = item.findViewById(R.id.tv_try_game_name);
            TextView game_award = item.findViewById(R.id.tv_try_game_reward);
            TextView status = item.findViewById(R.id.status);
            GlideImageLoader.loadRoundImage(ac, vo.getGameicon(), game_icon);

            game_name.setText("试玩《" + vo.getGamename() + "》");

            String totalText = String.valueOf(vo.getTotal());
            SpannableString spannableString = new SpannableString("最高奖励" + vo.getTotal() + "积分/每人");

            // The span runs from index 2 to 6 + digit count, covering "奖励", the number and "积分".
            // For example, total 500 gives "最高奖励500积分/每人" with the span 2 to 9. This relies on
            // totalText matching the concatenated value exactly.
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.color_ff0000)), 2, totalText.length() + 4 + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            game_award.setText(spannableString);
            // Tapping a row opens the trial detail for that entry's tid in a
            // FragmentHolderActivity, started from the activity passed in.
            item.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(ac, TryGameDetailFragment.newInstance(vo.getTid())));
            taskList.addView(item);
            status.setBackground(gradientDrawable);
        }
    }
}
