/*
 * Lists the user's rebate records. onStateRefresh asks RebateViewModel for page 1 and, on success,
 * rebuilds rebate_list before showing the content. A lone empty-text row appears when there are no
 * records. Otherwise each record becomes an item_rebate_record row with these parts: game, server
 * and role joined by spaces; the time; the amount formatted through a string resource; and a
 * status label taken from a string array by the record's status number.
 */
package com.quavizo.app.core.view.rebate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.rebate.RebateRecord;
import com.quavizo.app.core.vm.rebate.RebateViewModel;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The rebate screen: the user's rebate records.
 */
public class RebateMainFragment extends BaseFragment<RebateViewModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rebate_main;
    }

    @Override
    public int getContentResId() {
        return R.id.rebate_content;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("申请返利");
        onStateRefresh();
    }

    @Override
    protected void onStateRefresh() {
        // Only page 1 is requested.
        mViewModel.loadRebateRecords(1, new DataCallback<List<RebateRecord>>() {
            @Override
            public void onSuccess(List<RebateRecord> records) {
                showRecords(records);
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    private void showRecords(List<RebateRecord> records) {
        LinearLayout list = findViewById(R.id.rebate_list);
        // Cleared so each load replaces the earlier rows.
        list.removeAllViews();
        // With no records the loop below adds nothing, so the empty text is the only row.
        if (records.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText(R.string.stats_rebate_empty);
            list.addView(empty);
        }
        // The record's status is used directly as the index into this array. Status 0 shows the
        // first entry and status 2 the third.
        String[] status = getResources().getStringArray(R.array.stats_rebate_status);
        for (RebateRecord record : records) {
            // Inflated against the list with attach false to get its layout params; addView
            // attaches it after the fields are set.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_rebate_record, list, false);
            ((TextView) row.findViewById(R.id.tv_game)).setText(record.gamename + " " + record.server + " " + record.role);
            ((TextView) row.findViewById(R.id.tv_time)).setText(record.time);
            ((TextView) row.findViewById(R.id.tv_amount)).setText(getString(R.string.stats_rebate_amount, record.amount));
            ((TextView) row.findViewById(R.id.tv_status)).setText(status[record.status]);
            list.addView(row);
        }
    }
}
