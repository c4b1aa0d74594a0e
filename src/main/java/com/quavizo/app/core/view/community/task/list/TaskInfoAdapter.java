/*
 * Binds one task entry into a list row. Each row shows an icon looked up by resource name, the
 * title and description, and a progress count with the finished part in red. It also shows a
 * reward badge and a status pill whose look depends on the task status. The holder type looks up
 * the row's views once when a row is created. Tapping the status pill forwards the entry only when
 * the hosting fragment is a NewbieTaskListFragment. Backgrounds are built in code, with corner
 * radii scaled by the density read in the constructor.
 */
package com.quavizo.app.core.view.community.task.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.community.task.TaskItemVo;
import com.quavizo.app.core.utils.ResourceUtils;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.community.task.NewbieTaskListFragment;

public class TaskInfoAdapter extends AbsItemHolder<TaskItemVo.DataBean, TaskInfoAdapter.TaskViewHolder> {

    /**
     * Pixels per dp, read once; turns dp sizes such as the 12 dp radius and 1 dp stroke into
     * pixels.
     */
    private float density;

    public TaskInfoAdapter(Context context) {
        super(context);
        density = ScreenUtils.getDensity(mContext);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_task_info;
    }

    @Override
    public TaskViewHolder createHolder(View view) {
        return new TaskViewHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull TaskViewHolder holder, @NonNull TaskItemVo.DataBean dataBean) {
        // hide the divider below the last item
        if (mPosition == mItemCount - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // An exception here is printed and the remaining steps are skipped; the click listener
        // below is still attached.
        try {
            // The icon name is resolved as a drawable; 0 means no match, and then the icon keeps
            // whatever it showed before.
            int iconResId = ResourceUtils.getResId(mContext, "drawable", dataBean.getTask_icon());
            if (iconResId != 0) {
                holder.icon.setImageResource(iconResId);
            }
            holder.title.setText(dataBean.getTask_name());
            holder.subTitle.setText(dataBean.getDescription());
            String progressValue = String.valueOf(dataBean.getFinished_count());
            String totalValue = String.valueOf(dataBean.getTask_count());
            // E.g. 2 done of 5 gives "(2/5)"; the span below runs from index 1 to 1 plus the
            // length of "2", so only the finished count turns red.
            String progress = "(" + progressValue + "/" + totalValue + ")";
            SpannableString spannableString = new SpannableString(progress);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0005"));
            spannableString.setSpan(colorSpan, 1, 1 + progressValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.progress.setMovementMethod(LinkMovementMethod.getInstance());
            holder.progress.setText(spannableString);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(12 * density);
            drawable.setColor(ContextCompat.getColor(mContext, R.color.color_fff4e8));
            holder.integralLayout.setBackground(drawable);
            // Reward shown with a leading plus, e.g. "+50".
            holder.integralCount.setText("+" + dataBean.getReward_integral());
            GradientDrawable statusDrawable = new GradientDrawable();
            statusDrawable.setCornerRadius(12 * density);
            int borderColor = ContextCompat.getColor(mContext, R.color.color_ff8f19);
            // Status 0 is an outlined white pill, 1 a filled orange pill with an icon, and 10 a
            // transparent pill showing only an icon. Any other status keeps the previous text and
            // icon and gets a background with a radius but no fill.
            if (dataBean.getTask_status() == 0) {
                statusDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
                statusDrawable.setStroke((int) (1 * density), borderColor);
                holder.statusText.setTextColor(borderColor);
                holder.statusText.setText("进行中");
                holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (dataBean.getTask_status() == 1) {
                statusDrawable.setColor(borderColor);
                // A zero width draws no outline on the filled pill.
                statusDrawable.setStroke((int) (0 * density), borderColor);
                holder.statusText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.statusText.setText("领取");
                Drawable completeSuc = mContext.getResources().getDrawable(R.mipmap.ic_task_complete);
                holder.statusText.setCompoundDrawablesWithIntrinsicBounds(completeSuc, null, null, null);
            } else if (dataBean.getTask_status() == 10) {
                // Text colour is left as is because the label is emptied.
                statusDrawable.setColor(ContextCompat.getColor(mContext, R.color.transparent));
                holder.statusText.setText("");
                Drawable completed = mContext.getResources().getDrawable(R.mipmap.ic_task_complete_all);
                holder.statusText.setCompoundDrawablesWithIntrinsicBounds(completed, null, null, null);
            }
            holder.statusLayout.setBackground(statusDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try so the tap works even when binding failed; each row's lambda
        // captures its own dataBean.
        holder.statusLayout.setOnClickListener(view -> {
            if (null != mFragment && mFragment instanceof NewbieTaskListFragment) {
                NewbieTaskListFragment fragment = (NewbieTaskListFragment) mFragment;
                fragment.actionTask(dataBean);
            }
        });
    }


    /**
     * Finds every row view once when the row is created, so bindHolder does no lookups.
     */
    public class TaskViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView title;
        private TextView progress;
        private TextView subTitle;
        private FrameLayout statusLayout;
        private TextView statusText;
        private FrameLayout integralLayout;
        private TextView integralCount;
        private View line;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.iv_task_icon);
            title = findView(R.id.tv_task_title);
            progress = findView(R.id.tv_task_progress);
            subTitle = findView(R.id.tv_task_sub_title);
            statusLayout = findView(R.id.fl_task_status);
            statusText = findView(R.id.tv_task_status);
            integralLayout = findView(R.id.fl_task_integral);
            integralCount = findView(R.id.tv_task_integral_count);
            line = findView(R.id.view_line);
        }
    }
}
