/*
 * Rebuilds a LinearLayout as one inflated row per monthly reward entry, in list order, showing
 * each entry's title and content. Existing children are removed first, so repeated calls replace
 * rows rather than append them, and an empty list leaves the layout empty.
 */
package com.quavizo.app.core.view.community.task.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.vm.community.task.data.MonthReward;

import java.util.List;

public class MonthRewardListRenderer {
    public static void fillRewardList(Activity activity, LinearLayout layout, List<MonthReward.Content> content){
        layout.removeAllViews();
        for(int i=0;i<content.size();i++){
            // With a null parent, the row root's layout_ attributes from XML are not applied.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.a_item_user_level_reward,null,false);
            MonthReward.Content reward = content.get(i);
            TextView title = itemView.findViewById(R.id.title);
            TextView contentText = itemView.findViewById(R.id.content);
            title.setText(reward.title);
            contentText.setText(reward.content);
            layout.addView(itemView);
        }
    }
}
