/*
 * Checks that SubscriptionActivity builds two tabs, 全部订阅 and 我的订阅, on its ViewPager. The first
 * page with left_listview is shown at start, and choosing a tab moves the pager to that page. The
 * second page shows rl_unlogin in a test that never signs in.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.TestServer;
import com.androidkun.xtablayout.XTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * Only the server is started here, and each test builds its own activity.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void tabsShowBothPages() throws Exception {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        TestServer.settle();
        XTabLayout tabs = activity.findViewById(Res.getWidgetID("tabs"));
        ViewPager pager = activity.findViewById(Res.getWidgetID("viewpager"));
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部订阅", tabs.getTabAt(0).getText());
        assertEquals("我的订阅", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, activity.findViewById(Res.getWidgetID("left_listview")).getVisibility());

        // Selecting a tab must switch the pager page. Going back to tab 0 is checked without
        // settling, since no server call is awaited.
        tabs.getTabAt(1).select();
        TestServer.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(Res.getWidgetID("rl_unlogin")).getVisibility());

        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
    }
}
