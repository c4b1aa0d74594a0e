/*
 * Shows a centered task-explanation dialog whose button counts down ten seconds before it becomes
 * an acknowledge button. The picture comes from the task type. The grey button first shows the
 * seconds left, and tapping it then only closes the dialog. When the countdown finishes, the
 * button turns orange, and tapping it closes the dialog and then passes the task entry to the
 * listener given to the constructor. Any dismissal cancels the countdown.
 */
package com.quavizo.app.core.view.community.task.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.data.model.community.task.TaskItemVo;
import com.quavizo.app.core.ui.dialog.CenterDialog;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.widget.CountDownHelper;

public class TaskDialogHelper {

    private Context context;
    private TaskActionListener listener;

    public TaskDialogHelper(Context context,TaskActionListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void showTaskDialog(int task_type, TaskItemVo.DataBean dataBean) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_task_dialog, null);
        CenterDialog dialog = new CenterDialog(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ImageView iv_image = dialog.findViewById(R.id.iv_image);
        TextView btn_commit = dialog.findViewById(R.id.btn_commit);
        // Only types 14, 18 and 15 set an image; any other type leaves iv_image untouched.
        switch (task_type) {
            case 14:
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_bt);
                break;
            case 18://首页页面
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_main_page);
                break;
            case 15://游戏折扣
                iv_image.setImageResource(R.mipmap.img_task_dialog_about_discount);
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        // A 48 dp radius converted to pixels by the density, e.g. 144 px at density 3.
        drawable.setCornerRadius(ScreenUtils.getDensity(context) * 48);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_eeeeee));
        btn_commit.setBackground(drawable);
        btn_commit.setTextColor(ContextCompat.getColor(context, R.color.color_818181));
        // Set before start so the label reads ten seconds before the first tick arrives.
        btn_commit.setText("关闭（10S）");
        btn_commit.setOnClickListener(v -> {
            dialog.dismiss();
        });
        CountDownHelper countDownHelper = new CountDownHelper(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, truncated: 9500 ms left shows 9.
                int time = (int) (millisUntilFinished / 1000);
                btn_commit.setText("关闭（" + time + "S" + "）");
            }

            @Override
            public void onFinish() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(ScreenUtils.getDensity(context) * 48);
                drawable.setColor(ContextCompat.getColor(context, R.color.color_ff8f19));
                btn_commit.setBackground(drawable);
                btn_commit.setTextColor(ContextCompat.getColor(context, R.color.white));
                btn_commit.setText("已了解");
                // Replaces the close-only listener, so only taps after the countdown forward
                // dataBean.
                btn_commit.setOnClickListener(v -> {
                    dialog.dismiss();
                    if(listener != null){
                        listener.onTaskAction(dataBean);
                    }
                });
            }
        };
        countDownHelper.start();
        // Covers every way the dialog closes, including the early close tap, so the timer stops
        // with the dialog.
        dialog.setOnDismissListener(dialog1 -> {
            countDownHelper.cancel();
        });
        dialog.show();
    }
}
