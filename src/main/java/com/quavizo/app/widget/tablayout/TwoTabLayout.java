/*
 * Builds a two-tab header for a ViewPager, with a count badge per tab and an indicator line that
 * follows paging. createView inflates the layout and stores the views. setupListeners then hides
 * the badges, places the line under the first tab and connects tab taps and pager scrolls. No tab
 * restyling happens on selection. setBadgeCounts relies on createView having run first.
 */
package com.quavizo.app.widget.tablayout;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.util.ScreenUtils;

public class TwoTabLayout {

    private Activity activity;
    private TextView badge1;
    private TextView badge2;


    private RelativeLayout tabItem1;
    private RelativeLayout tabItem2;

    private LinearLayout indicator;
    private ViewPager viewPager;


    public TwoTabLayout(){
    }


    public View createView(Activity activity, ViewPager viewPager){
        this.activity =activity;
        this.viewPager= viewPager;

        View view = LayoutInflater.from(activity).inflate(R.layout.y_custom_layout,null,false);


        badge1 = view.findViewById(R.id.tag1);
        badge2 = view.findViewById(R.id.tag2);


        tabItem1 = view.findViewById(R.id.item1);
        tabItem2 = view.findViewById(R.id.item2);

        indicator = view.findViewById(R.id.line);

        setupListeners();

        return view;
    }

    /**
     * Takes exactly two counts in tab order; any other length is ignored.
     */
    public void setBadgeCounts(int[] badgeCounts){
        if (badgeCounts.length !=2){
            return;
        }
        updateBadge(badgeCounts[0],badge1);
        updateBadge(badgeCounts[1],badge2);
    }

    /**
     * Positive counts are shown without a cap, followed by a suffix character, so 3 shows "3张" and
     * 250 shows "250张". Zero or less hides the badge and keeps its space.
     */
    private void updateBadge(int count ,TextView badge){
        if (count>0){
            badge.setVisibility(View.VISIBLE);
            badge.setText(count+"张");
        }else{
            badge.setVisibility(View.INVISIBLE);
        }
    }

    private void setupListeners() {

        // Half of one half-width tab minus dip2px(10). With a 1080-pixel screen and dip2px
        // returning 30, this gives 270 - 30 = 240.
        int margin = ScreenUtils.getScreenWidth(activity)/4 - ScreenUtils.dip2px(activity,10f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        params.leftMargin = margin;
        indicator.setLayoutParams(params);

        badge1.setVisibility(View.INVISIBLE);
        badge2.setVisibility(View.INVISIBLE);





        tabItem1.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
        });
        // Neither tap records a stats event.
        tabItem2.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // At-rest callbacks (zero pixel offset) move it too, so it ends on the tab.
                updateIndicator(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Public, so callers can move the line directly. In the 1080-pixel example tabWidth is 540, so
     * position 0 at offset 0.25 gives 135 + 240 = 375.
     */
    public void updateIndicator(int position, float offset) {
        //修改偏移量,将线的位置都近一定的距离
        int margin = ScreenUtils.getScreenWidth(activity)/4 - ScreenUtils.dip2px(activity,10f);
        //将tab平分2份
        int tabWidth = ScreenUtils.getScreenWidth(activity) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        params.leftMargin = (int) (position * tabWidth + offset * tabWidth)  + margin ;
        indicator.setLayoutParams(params);
    }

}
