/*
 * Opens LocalMatrixDetailActivity for one publisher id at a time and checks the screen against the
 * server's data. It covers the header texts, paging and refreshing of the news list, the toolbar
 * title fading in when the bar collapses, and the description page. It also covers the no-data and
 * no-network views, the subscribe button with its sign-in step and its local broadcasts, and the
 * share dialog and the back button. open passes the id as "extraId", runs the full lifecycle and
 * settles, so the first answers are shown before the assertions. listen records only the
 * broadcasts sent after it is called.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.TestServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall h1000dp screen lets the news rows lay out as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LocalMatrixDetailFragmentTest {
    private LocalMatrixDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * setup takes the activity through create, start and resume, and settle then waits for the
     * detail and the first news page to arrive.
     */
    private void open(String publisherId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMatrixDetailActivity.class).putExtra("extraId", publisherId);
        ActivityController<LocalMatrixDetailActivity> controller = Robolectric.buildActivity(LocalMatrixDetailActivity.class, intent).setup();
        activity = controller.get();
        TestServer.settle();
    }

    /**
     * The actions of the local broadcasts sent from now on.
     */
    private List<Integer> listen() {
        // The receiver is registered on the app's local broadcast action. It stores each "action"
        // extra, or 0 when the extra is missing, in the order the broadcasts arrive.
        final List<Integer> actions = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getIntExtra("action", 0));
            }
        }, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        return actions;
    }

    private View view(String id) {
        return activity.findViewById(Res.getWidgetID(id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void headerNewsPagesAndDescription() throws Exception {
        open("p1");
        // Once the answers are in, the loading view is hidden and the button reads 订阅, because p1
        // is not subscribed.
        assertEquals(View.GONE, view("rl_loading").getVisibility());
        assertEquals("科技日报", text("city_title"));
        assertEquals("每日科技要闻", text("city_desc"));
        assertEquals("订阅", text("subscribe_tv"));

        XRecyclerView news = (XRecyclerView) view("news_listview");
        // The list holds the refresh header and the load-more footer beside the articles.
        assertEquals(10, news.getAdapter().getItemCount() - 2);
        // Loading more appends the second page of two articles, which gives 12. Pulling down
        // refreshes back to the first page of 10.
        TestServer.loadMore(news);
        assertEquals(12, news.getAdapter().getItemCount() - 2);
        TestServer.pullDown(news);
        TestServer.settle();
        assertEquals(10, news.getAdapter().getItemCount() - 2);

        TextView title = (TextView) view("title_tv");
        // Shifting the ARGB colour right by 24 leaves its alpha. The title is fully transparent
        // (0) while the bar is expanded and opaque (0xFF) once it collapses; the second false in
        // setExpanded skips the animation.
        assertEquals(0, title.getCurrentTextColor() >>> 24);
        ((AppBarLayout) view("barlayout")).setExpanded(false, false);
        TestServer.settle();
        assertEquals(0xFF, title.getCurrentTextColor() >>> 24);

        // Clicking the header's description moves the pager to page 1. That page has its own
        // desc_tv, so it is looked up inside the pager's child 1 and not through view(), which
        // would find the header's first.
        view("desc_tv").performClick();
        TestServer.settle();
        assertEquals(1, ((ViewPager) view("viewpager")).getCurrentItem());
        TextView desc = (TextView) ((ViewPager) view("viewpager")).getChildAt(1).findViewById(Res.getWidgetID("desc_tv"));
        assertEquals("报道前沿科技与产业动态。", desc.getText().toString());
    }

    @Test
    public void publisherWithoutArticlesShowsNoData() throws Exception {
        // p5 has no articles, so the news page shows the no-data view.
        open("p5");
        assertEquals(View.VISIBLE, view("ll_no_data").getVisibility());
    }

    @Test
    public void subscribeNeedsSignInThenTogglesAndTellsTheLists() throws Exception {
        // No userId is stored yet, so the click starts LoginActivity for a result and doesn't
        // subscribe.
        open("p2");
        view("subscribe_tv").performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.jsbcmasterapp.user.activity.LoginActivity", login.getComponent().getClassName());
        // The userId is stored before RESULT_OK is delivered, so the fragment finds a signed-in
        // user when it handles the result.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "detail").commit();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TestServer.settle();

        // Listening starts only after sign-in, so only the subscribe click's broadcasts are
        // counted: 114 and then 115, while the label switches to 取消订阅.
        List<Integer> actions = listen();
        view("subscribe_tv").performClick();
        TestServer.settle();
        assertEquals("取消订阅", text("subscribe_tv"));
        assertEquals(Arrays.asList(114, 115), actions);
        view("subscribe_tv").performClick();
        TestServer.settle();
        assertEquals("订阅", text("subscribe_tv"));

        // Offline, the click shows the no_net toast and leaves the label as it was; no settle is
        // needed because no request is expected.
        TestServer.setOnline(false);
        view("subscribe_tv").performClick();
        assertEquals(activity.getString(Res.getStringID("no_net")), ShadowToast.getTextOfLatestToast());
        assertEquals("订阅", text("subscribe_tv"));
    }

    @Test
    public void newsOpenedOfflineShowsTheNoNetworkViewAndReloads() throws Exception {
        TestServer.setOnline(false);
        // The screen opens with no network, so the news page, the pager's child 0, shows its own
        // no-net view.
        open("p1");
        View news = ((ViewPager) view("viewpager")).getChildAt(0);
        assertEquals(View.VISIBLE, news.findViewById(Res.getWidgetID("ll_no_net")).getVisibility());
        TestServer.setOnline(true);
        news.findViewById(Res.getWidgetID("tv_reload")).performClick();
        TestServer.settle();
        assertEquals(View.GONE, news.findViewById(Res.getWidgetID("ll_no_net")).getVisibility());
        assertEquals(10, ((XRecyclerView) view("news_listview")).getAdapter().getItemCount() - 2);
    }

    @Test
    public void leavingBeforeTheAnswersArriveStillTellsTheLists() throws Exception {
        // The userId is stored before the screen opens, so the click subscribes directly and no
        // login screen comes up.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "leave").commit();
        open("p2");
        List<Integer> actions = listen();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        view("subscribe_tv").performClick();
        // The result is handed to the fragment by hand right after the click. The fragment is then
        // removed with commitNow before settle, so the answers arrive after it is gone, and the
        // lists must still be told with 114 and 115.
        fragment.onActivityResult(0, Activity.RESULT_OK, null);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        TestServer.settle();
        assertEquals(Arrays.asList(114, 115), actions);
    }

    @Test
    public void shareLeavesOutPlatforms6And7AndBackReturnsOk() throws Exception {
        open("p1");
        view("share_btn").performClick();
        // The content frame's child 0 is the LinearLayout that ShareDialog.show builds. It holds
        // the eight platforms less the two filtered out, which leaves 6 rows.
        ViewGroup platforms = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        platforms = (ViewGroup) platforms.getChildAt(0);
        assertEquals(6, platforms.getChildCount());
        platforms.getChildAt(0).performClick();
        // The first row opens Android's chooser. Its wrapped intent carries the title, summary and
        // link joined by newlines, so the text holds both the title and p1's link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("科技日报") && shared.contains("http://example.com/p1"));

        Toolbar toolbar = (Toolbar) view("toolbar");
        // The toolbar's navigation button is an ImageButton, so clicking each ImageButton child
        // presses back; the screen then finishes with RESULT_OK.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
