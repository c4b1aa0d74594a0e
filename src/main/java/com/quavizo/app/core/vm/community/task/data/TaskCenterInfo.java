/*
 * Holds the task centre state from the server and renders each done or not-done status as an
 * outlined label.
 */
package com.quavizo.app.core.vm.community.task.data;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/**
 * Task centre state. Statuses: -1 unknown (logged out), 0 not done, 1 done.
 */
public class TaskCenterInfo {
    public String url;
    public int sign_status;
    public int sign_days;
    public int newbie_task_status;
    public int today_pay_status;
    public int today_pay_status_100;
    public int trial_count;
    public List<TryGameItemVo.DataBean> trial_list;

    public String getString(int status) {
        // Only 1 counts as done, so 0 and -1 both read as not done.
        return status == 1 ? "已完成" : "未完成";
    }

    /** Shows a status as a rounded outlined label: orange when done, grey otherwise. */
    public void setView(TextView view, int status, float radius, int stroke) {
        int color = status == 1 ? 0xFFFF8F19 : 0xFF9B9B9B;
        // A new drawable is made on each call, so labels never share a background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(stroke, color);
        // The transparent fill leaves only the outline drawn in the status colour.
        drawable.setColor(Color.TRANSPARENT);
        view.setBackground(drawable);
        view.setTextColor(color);
        view.setText(getString(status));
    }
}
