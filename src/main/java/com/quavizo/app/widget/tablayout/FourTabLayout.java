/*
 * Builds a four-tab header for a ViewPager and keeps it in step with the pager. createView
 * inflates the layout and stores the title, badge, tab and indicator views in fields. It then
 * calls setupListeners, which makes each tab tap open the matching page and registers a page
 * listener. Scroll callbacks slide the indicator line by recomputing its left margin, and
 * selection callbacks restyle titles and badges so the chosen tab stands out. setBadgeCounts may
 * only be called after createView, since every view field stays null until then.
 */
package com.quavizo.app.widget.tablayout;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.res.ResUtils;

/**
 * Its state is only the activity, the pager and the views found by createView, so a second
 * createView call replaces all of them.
 */
public class FourTabLayout {
    /**
     * Serves as the inflation context and feeds the screen-width and dip2px calls in the indicator
     * math.
     */
    private Activity activity;
    /**
     * Tab labels, left to right. updateTabStyles gives the selected one color_ff8f19, bold and
     * size 20, and the rest color_232323, normal and size 18.
     */
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;

    /**
     * Count badges, one per tab, hidden until setBadgeCounts gives them a positive count.
     */
    private TextView badge1;
    private TextView badge2;
    private TextView badge3;
    private TextView badge4;


    /**
     * Clickable tab containers. Each tap moves the pager to that tab's own index, 0 to 3.
     */
    private RelativeLayout tabItem1;
    private RelativeLayout tabItem2;
    private RelativeLayout tabItem3;
    private RelativeLayout tabItem4;

    /**
     * Line whose left margin is rewritten on every scroll callback. Its layout params must be
     * LinearLayout.LayoutParams, or the casts in setupListeners and updateIndicator throw.
     */
    private LinearLayout indicator;
    /**
     * Moved by tab taps, and it drives both the indicator position and the tab styles.
     */
    private ViewPager viewPager;


    /**
     * Does no setup, so nothing else works until createView has run.
     */
    public FourTabLayout(){
    }





    /**
     * Returns the inflated view for the caller to place. Every id looked up here must exist in the
     * layout, or setupListeners fails on a null view.
     */
    public View createView(Activity activity, ViewPager viewPager){
        this.activity =activity;
        this.viewPager= viewPager;

        // With a null root and attach set to false, the view is not added to any parent, so the
        // caller has to add it to one.
        View view = LayoutInflater.from(activity).inflate(R.layout.z_custom_layout,null,false);

        title1 = view.findViewById(R.id.name1);
        title2 = view.findViewById(R.id.name2);
        title3 = view.findViewById(R.id.name3);
        title4 = view.findViewById(R.id.name4);

        badge1 = view.findViewById(R.id.tag1);
        badge2 = view.findViewById(R.id.tag2);
        badge3 = view.findViewById(R.id.tag3);
        badge4 = view.findViewById(R.id.tag4);


        tabItem1 = view.findViewById(R.id.item1);
        tabItem2 = view.findViewById(R.id.item2);
        tabItem3 = view.findViewById(R.id.item3);
        tabItem4 = view.findViewById(R.id.item4);

        indicator = view.findViewById(R.id.line);

        // Must come after all the lookups, because it dereferences the indicator, the badges, the
        // tab items and the pager.
        setupListeners();

        return view;
    }


    /**
     * Expects exactly four counts in tab order. Any other length returns without touching the
     * badges, and a null array throws NullPointerException at the length check.
     */
    public void setBadgeCounts(int[] badgeCounts){
        if (badgeCounts.length !=4){
            return;
        }
        updateBadge(badgeCounts[0],badge1);
        updateBadge(badgeCounts[1],badge2);
        updateBadge(badgeCounts[2],badge3);
        updateBadge(badgeCounts[3],badge4);
    }

    /**
     * A positive count shows the badge, capping the text: 7 shows "7" and 150 shows "99+". Zero or
     * a negative count hides it with INVISIBLE, which keeps its layout space so the tab row does
     * not shift.
     */
    private void updateBadge(int count ,TextView badge){
        if (count>0){
            badge.setVisibility(View.VISIBLE);
            if (count > 99) {
                badge.setText("99+");
            } else {
                badge.setText(String.valueOf(count));
            }
        }else{
            badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the line under the first tab, hides all badges and attaches the listeners. It does
     * not call updateTabStyles, so titles keep their layout styling until the first
     * onPageSelected.
     */
    private void setupListeners() {

        // Uses the same base offset that updateIndicator adds: an eighth of the screen width is
        // half of one quarter-width tab, minus dip2px(15). With a 1080-pixel screen and dip2px
        // returning 45, this gives 135 - 45 = 90.
        int margin = ScreenUtils.getScreenWidth(activity)/8 - ScreenUtils.dip2px(activity,15f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        params.leftMargin = margin;
        indicator.setLayoutParams(params);

        // Hidden before any counts arrive; after that, setBadgeCounts decides their visibility.
        badge1.setVisibility(View.INVISIBLE);
        badge2.setVisibility(View.INVISIBLE);
        badge3.setVisibility(View.INVISIBLE);
        badge4.setVisibility(View.INVISIBLE);




        tabItem1.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
        });
        // Tabs 2 to 4 record a page event before switching pages; the first tab records none.
        tabItem2.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailEvent);
            viewPager.setCurrentItem(1);
        });
        tabItem3.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailVoucher);
            viewPager.setCurrentItem(2);
        });
        tabItem4.setOnClickListener(v -> {
            StatEvents.trackPage(StatEvents.GameDetailEvents.gameDetailTrade);
            viewPager.setCurrentItem(3);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // A callback with a zero pixel offset (page at rest) moves it too, so the
                // indicator ends on the selected tab.
                updateIndicator(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only a selection restyles the tabs; scroll progress does not.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Highlights the title and badge at selectedPosition and resets the other three, so each case
     * sets every title and badge and no earlier highlight remains.
     */
    private void updateTabStyles(int selectedPosition) {
        // Positions outside 0 to 3 match no case and leave all styles unchanged.
        switch (selectedPosition) {
            case 0:
                title1.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title1.setTextSize(20.0f);
                title2.setTextColor(ResUtils.getColor(R.color.color_232323));
                title2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title2.setTextSize(18.0f);
                title3.setTextColor(ResUtils.getColor(R.color.color_232323));
                title3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title3.setTextSize(18.0f);
                title4.setTextColor(ResUtils.getColor(R.color.color_232323));
                title4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title4.setTextSize(18.0f);


                // Badges follow their titles: the selected one gets white text on a_test_4_ok, the
                // others get color_818181 on a_test_4.
                badge1.setTextColor(ResUtils.getColor(R.color.white));
                badge1.setBackgroundResource(R.drawable.a_test_4_ok);
                badge2.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge2.setBackgroundResource(R.drawable.a_test_4);
                badge3.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge3.setBackgroundResource(R.drawable.a_test_4);
                badge4.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge4.setBackgroundResource(R.drawable.a_test_4);

                break;
            case 1:
                title1.setTextColor(ResUtils.getColor(R.color.color_232323));
                title1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title1.setTextSize(18.0f);
                title2.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                title2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title2.setTextSize(20.0f);
                title3.setTextColor(ResUtils.getColor(R.color.color_232323));
                title3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title3.setTextSize(18.0f);
                title4.setTextColor(ResUtils.getColor(R.color.color_232323));
                title4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title4.setTextSize(18.0f);


                badge1.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge1.setBackgroundResource(R.drawable.a_test_4);
                badge2.setTextColor(ResUtils.getColor(R.color.white));
                badge2.setBackgroundResource(R.drawable.a_test_4_ok);
                badge3.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge3.setBackgroundResource(R.drawable.a_test_4);
                badge4.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge4.setBackgroundResource(R.drawable.a_test_4);
                break;
            case 2:
                title1.setTextColor(ResUtils.getColor(R.color.color_232323));
                title1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title1.setTextSize(18.0f);
                title2.setTextColor(ResUtils.getColor(R.color.color_232323));
                title2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title2.setTextSize(18.0f);
                title3.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                title3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title3.setTextSize(20.0f);
                title4.setTextColor(ResUtils.getColor(R.color.color_232323));
                title4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title4.setTextSize(18.0f);



                badge1.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge1.setBackgroundResource(R.drawable.a_test_4);
                badge2.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge2.setBackgroundResource(R.drawable.a_test_4);
                badge3.setTextColor(ResUtils.getColor(R.color.white));
                badge3.setBackgroundResource(R.drawable.a_test_4_ok);
                badge4.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge4.setBackgroundResource(R.drawable.a_test_4);

                break;
            case 3:
                title1.setTextColor(ResUtils.getColor(R.color.color_232323));
                title1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title1.setTextSize(18.0f);
                title2.setTextColor(ResUtils.getColor(R.color.color_232323));
                title2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title2.setTextSize(18.0f);
                title3.setTextColor(ResUtils.getColor(R.color.color_232323));
                title3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title3.setTextSize(18.0f);
                title4.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                title4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title4.setTextSize(20.0f);


                badge1.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge1.setBackgroundResource(R.drawable.a_test_4);
                badge2.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge2.setBackgroundResource(R.drawable.a_test_4);
                badge3.setTextColor(ResUtils.getColor(R.color.color_818181));
                badge3.setBackgroundResource(R.drawable.a_test_4);
                badge4.setTextColor(ResUtils.getColor(R.color.white));
                badge4.setBackgroundResource(R.drawable.a_test_4_ok);

                break;
        }
    }

    /**
     * Turns pager progress into a left margin: position plus offset counts whole tabs, multiplied
     * by tabWidth, plus the same base margin as setupListeners. Example with a 1080-pixel screen
     * and dip2px(15) = 45: tabWidth is 270 and the base is 90, so position 1 at offset 0.5 gives
     * 270 + 135 + 90 = 495.
     */
    private void updateIndicator(int position, float offset) {
        //修改偏移量,将线的位置都近一定的距离
        int margin = ScreenUtils.getScreenWidth(activity)/8 - ScreenUtils.dip2px(activity,15f);
        //将tab平分4份
        int tabWidth = ScreenUtils.getScreenWidth(activity) / 4;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // The int cast truncates the float sum, so the line moves in whole pixels. Screen width is
        // read on every call, so a new width applies on the next scroll.
        params.leftMargin = (int) (position * tabWidth + offset * tabWidth)  + margin ;
        indicator.setLayoutParams(params);
    }

}
