/*
 * Runs the "my subscriptions" tab of SubscriptionActivity, page 1 of its pager, against the local
 * API server. It checks the signed-out view, signing in through LoginActivity, the empty view and
 * its link to the "all" tab, rows that appear after subscribing, and what the tab shows offline.
 * Subscriptions are made through HomBiz directly, and a reload is triggered with message 111 on
 * the fragment's static handler or by pulling the list down. The second test sends message 111
 * after the activity is destroyed.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.TestServer;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MySubScriptionFragmentTest {
    /**
     * The 200 check runs inside the callback, so a failed subscribe shows up while settle runs and
     * the callback is called.
     */
    private final OnHttpRequestListener<BaseBean> done = new OnHttpRequestListener<BaseBean>() {
        @Override
        public void onResult(int state, String msg, BaseBean bean) {
            assertEquals(200, state);
        }
    };

    @Test
    public void signInThenListRefreshAndOffline() throws Exception {
        TestServer.start();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(Res.getWidgetID("viewpager"));
        // Page 1 is the "my subscriptions" tab; settle lets its first load finish before its views
        // are read.
        pager.setCurrentItem(1);
        TestServer.settle();
        View unlogin = activity.findViewById(Res.getWidgetID("rl_unlogin"));
        View empty = activity.findViewById(Res.getWidgetID("ll_no_subscription"));
        XRecyclerView list = activity.findViewById(Res.getWidgetID("my_recyclerView"));
        assertEquals(View.VISIBLE, unlogin.getVisibility());
        TestServer.pullDown(list);
        TestServer.settle();
        // Signed out, the pull is expected to finish with the list's first child, the refresh
        // header, back at zero height.
        assertEquals(0, list.getChildAt(0).getLayoutParams().height);

        activity.findViewById(Res.getWidgetID("tv_login")).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The LoginActivity is built from the intent that tv_login started. Clicking the second
        // child beside the userId field signs in as "mysub" and sets RESULT_OK, which is then
        // handed back to the subscription screen.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.userId.setText("mysub");
        ((android.view.ViewGroup) loginActivity.userId.getParent()).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TestServer.settle();
        assertEquals(View.GONE, unlogin.getVisibility());
        // A new user has no subscriptions, so the empty view replaces the signed-out view.
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The "check all" link moves the pager to the "all" tab, page 0; the test then returns to
        // page 1 for the rest of its steps.
        activity.findViewById(Res.getWidgetID("tv_check_all_sub")).performClick();
        TestServer.settle();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);

        // p6 is subscribed through HomBiz, and message 111 reloads the tab, which shows 足球天地;
        // tapping it opens p6's detail.
        HomBiz.getInstance().collection(activity, "p6", 1, done);
        TestServer.settle();
        MySubScriptionFragment.handler.sendEmptyMessage(111);
        TestServer.settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("足球天地"), TestServer.titles(list));
        TestServer.tap(list, "足球天地");
        assertEquals("p6", shadowOf(activity).getNextStartedActivity().getStringExtra("extraId"));

        // Here the second subscription appears through a pull-to-refresh, not a handler message,
        // and rows keep the order they were subscribed in.
        HomBiz.getInstance().collection(activity, "p1", 1, done);
        TestServer.settle();
        TestServer.pullDown(list);
        TestServer.settle();
        assertEquals(Arrays.asList("足球天地", "科技日报"), TestServer.titles(list));

        // Offline, a reload empties the list and shows the empty view again. The pull then ends
        // with the header collapsed, as in the signed-out case.
        TestServer.setOnline(false);
        MySubScriptionFragment.handler.sendEmptyMessage(111);
        TestServer.settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(Collections.emptyList(), TestServer.titles(list));
        TestServer.pullDown(list);
        TestServer.settle();
        assertEquals(0, list.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void closedTabsIgnoreReloadMessages() throws Exception {
        TestServer.start();
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        TestServer.settle();
        // The handler fields are static and outlive the destroyed activity, and null is allowed
        // for either. The test has no assertion: it fails only if handling message 111 after
        // destroy throws or settle runs out of rounds.
        controller.pause().stop().destroy();
        for (Handler handler : new Handler[]{AllSubScriptionFragment.handler, MySubScriptionFragment.handler}) {
            if (handler != null) {
                handler.sendEmptyMessage(111);
            }
        }
        TestServer.settle();
    }
}
