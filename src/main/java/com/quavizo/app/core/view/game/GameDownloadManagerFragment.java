/*
 * Lists every entry of GameDownloader.TASKS as a row with the game name, a state text and a
 * progress bar. Opening the screen posts a DOWNLOAD event of type 20021. The list is rebuilt
 * whenever an event of type 20030 arrives, which GameDownloader posts when a download finishes or
 * fails. Progress changes in between do not redraw the rows, so they show the values from the last
 * rebuild.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.game.GameExtraVo;
import com.quavizo.app.core.event.bus.EventMessage;
import com.quavizo.app.core.view.game.detail2.GameDownloader;
import com.quavizo.app.utils.bus.EventBusHelper;
import com.whjy.yunyouxi.R;

/**
 * The games downloaded or downloading in this run, with their progress.
 */
public class GameDownloadManagerFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    public int getContentResId() {
        return R.id.download_list;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("下载管理");
        // Posted before the first fill. The receivers of this type are outside this class.
        EventBusHelper.getInstance().post(EventKeys.DOWNLOAD, 20021);
        fill();
    }

    private void fill() {
        LinearLayout list = (LinearLayout) findViewById(R.id.download_list);
        list.removeAllViews();
        // TASKS is a LinkedHashMap, so rows follow the order in which games were first added.
        // Replacing an entry for the same game keeps its place.
        for (Progress progress : GameDownloader.TASKS.values()) {
            // extra1 is always a GameExtraVo, because GameDownloader sets it on every entry it
            // stores. The state text is a finished or failed label, or otherwise the current and
            // total sizes, such as "1.5 MB/30 MB". The bar gets the fraction times 100, truncated,
            // so 0.456 becomes 45.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_game_download, list, false);
            ((TextView) row.findViewById(R.id.game_name)).setText(((GameExtraVo) progress.extra1).getGamename());
            ((TextView) row.findViewById(R.id.download_state)).setText(progress.status == Progress.FINISH ? "已完成"
                    : progress.status == Progress.ERROR ? "下载失败"
                    : Formatter.formatFileSize(activity, progress.currentSize) + "/" + Formatter.formatFileSize(activity, progress.totalSize));
            ((ProgressBar) row.findViewById(R.id.download_progress)).setProgress((int) (progress.fraction * 100));
            list.addView(row);
        }
        // The placeholder text is added only when no download exists at all.
        if (GameDownloader.TASKS.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText("暂无下载任务");
            list.addView(empty);
        }
        // Runs after every fill, including an empty one, so the content view is shown even with no
        // tasks.
        showSuccess();
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Only type 20030 rebuilds the list. Every other type is left to the base class.
        if (message.getType() == 20030) {
            fill();
        }
    }
}
