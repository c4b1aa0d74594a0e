/*
 * A RecyclerView adapter for a game's server list. Each row shows the server name, its start time
 * and a clock icon. Rows are styled in one of two ways, grey or orange, depending on the status
 * that PhoneUtils.getTimeStatus reports for the start time. A single view type is used, so
 * onCreateViewHolder always makes a ServerViewHolder and onBindViewHolder casts to it.
 */
package com.quavizo.app.core.view.game.dialog;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.utils.PhoneUtils;
import com.quavizo.app.utils.res.ResUtils;

import java.util.List;

/**
 * Holds the list reference passed to the constructor; the list must be non-null, because
 * getItemCount calls size() on it directly.
 */
public class ServerListAdapter extends RecyclerView.Adapter {

    private List<GameInfoVo.ServerListBean> serverList;

    public ServerListAdapter(List<GameInfoVo.ServerListBean> list) {
        this.serverList = list;
    }


    @Override
    public int getItemCount() {
        return
                serverList.size()
                ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The name is set before the try block, so it still shows when the start time cannot be
        // parsed.
        GameInfoVo.ServerListBean serverListBean = serverList.get(position);
        ServerViewHolder mholder = (ServerViewHolder) holder;
        mholder.nameText.setText(serverListBean.getServername());
        try {
            // The begin time is a string count of seconds, multiplied by 1000L to get milliseconds
            // in a long; for example "1600000000" becomes 1600000000000. A non-numeric string
            // throws NumberFormatException, and the catch below handles it.
            long time=Long.parseLong(serverListBean.getBegintime())*1000L;
            int timeStatus = PhoneUtils.getTimeStatus(time);
            // A non-zero status gets a grey name, dark time text, a grey outline and ic_clock.
            // Zero gets orange name, time text and outline, with ic_clock_dark.
            if (timeStatus != 0) {
                mholder.timeText.setText(PhoneUtils.formatTime(time, ""));
                mholder.tagIcon.setImageResource(R.mipmap.ic_clock);
                mholder.nameText.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
                mholder.timeText.setTextColor(ResUtils.getColor(R.color.color_232323));
                // A new drawable is made on every bind, so recycled rows never share one mutable
                // background. The corner radius of 60 and stroke width of 2 are in pixels.
                GradientDrawable gradientDrawableGray=new GradientDrawable();
                gradientDrawableGray.setCornerRadius(60);
                gradientDrawableGray.setStroke(2,ResUtils.getColor(R.color.color_d6d6d6));
                mholder.nameText.setBackground(gradientDrawableGray);
            } else {
                mholder.timeText.setText(PhoneUtils.formatTime(time, ""));
                mholder.tagIcon.setImageResource(R.mipmap.ic_clock_dark);
                mholder.timeText.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                mholder.nameText.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setCornerRadius(60);
                gradientDrawable.setStroke(2,ResUtils.getColor(R.color.color_ff8f19));
                mholder.nameText.setBackground(gradientDrawable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These params replace the ones from inflation, so each row fills the list's width and
        // wraps its height. Inflating against the parent with attachToRoot false still lets the
        // RecyclerView add the view itself.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_list_server, parent, false);
        view.setLayoutParams(layoutParams);
        return new ServerViewHolder(view);
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText ,nameText;
        private ImageView tagIcon;

        public ServerViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            nameText = itemView.findViewById(R.id.name);
            tagIcon=itemView.findViewById(R.id.tag);

        }
    }
}
