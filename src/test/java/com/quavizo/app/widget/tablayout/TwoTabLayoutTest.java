/*
 * Opens GameWelfareFragment in a FragmentHolderActivity for types 2 and 1 and checks the tab
 * indicator. Its left margin marks the chosen tab, follows a ViewPager drag in proportion, and tab
 * clicks switch the page. With type 2, the badges tag1 and tag2 are invisible.
 */
package com.quavizo.app.widget.tablayout;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwoTabLayoutTest {

    @Before
    public void startServer() {
        StubServer.ensureStarted();
    }

    private FragmentActivity open(int type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startFragmentInActivity only starts an activity, so the intent is taken from the shadow
        // and the holder activity is built from it by hand; visible() attaches it so its views are
        // laid out.
        FragmentHolderActivity.startFragmentInActivity(main, GameWelfareFragment.newInstance(type));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().visible().get();
    }

    private static int margin(FragmentActivity activity) {
        // The indicator position is read as the left margin of R.id.line in its LinearLayout.
        return ((LinearLayout.LayoutParams) activity.findViewById(R.id.line).getLayoutParams()).leftMargin;
    }

    @Test
    public void welfareTabsPlaceTheIndicatorAndHideEmptyBadges() {
        FragmentActivity coupons = open(2);
        int width = ScreenUtils.getScreenWidth(coupons);
        // The first tab's indicator sits a quarter of the screen width left of 10 dp; for example,
        // a 480 px screen with 10 dp equal to 15 px gives 120 - 15 = 105.
        int start = width / 4 - ScreenUtils.dip2px(coupons, 10f);
        // Type 2 opens on the second tab, so the indicator sits half a screen width to the right
        // of start.
        assertEquals(width / 2 + start, margin(coupons));
        assertEquals(View.INVISIBLE, coupons.findViewById(R.id.tag1).getVisibility());
        assertEquals(View.INVISIBLE, coupons.findViewById(R.id.tag2).getVisibility());

        FragmentActivity gifts = open(1);
        ViewPager pager = gifts.findViewById(R.id.welfare_pager);
        assertEquals(start, margin(gifts));
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        // Dragging left by half the pager width goes halfway to page 1, so the margin moves a
        // quarter of the screen; the delta of 1 allows for rounding.
        assertEquals(start + width / 4, margin(gifts), 1);
        pager.fakeDragBy(-pager.getWidth() / 2f);
        // A full page of drag puts the indicator half a screen width over, at the second tab.
        assertEquals(start + width / 2, margin(gifts));
        pager.endFakeDrag();
        // Clicking item2 and then item1 selects pages 1 and 0.
        gifts.findViewById(R.id.item2).performClick();
        assertEquals(1, pager.getCurrentItem());
        gifts.findViewById(R.id.item1).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
