/*
 * Checks MainActivity's tabs: the screen opens with the home container visible and the task
 * container gone, and clicking a tab shows its container and hides the other. No looper idling
 * follows the clicks, so the visibility change must happen synchronously inside the click.
 */
package com.quavizo.app.core.view.main;

import android.view.View;

import com.whjy.yunyouxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnHomeAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.findViewById(R.id.main_home_container);
        View task = activity.findViewById(R.id.main_task_container);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, task.getVisibility());

        activity.findViewById(R.id.main_tab_task).performClick();
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, task.getVisibility());

        activity.findViewById(R.id.main_tab_home).performClick();
        assertEquals(View.VISIBLE, home.getVisibility());
    }
}
