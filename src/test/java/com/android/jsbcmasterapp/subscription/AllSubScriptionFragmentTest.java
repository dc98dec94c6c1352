/*
 * Runs the "all" tab of the subscription screen against the local API server. It checks that
 * choosing a category on the left swaps the publisher rows on the right, and that the search box
 * clears, refuses blank input and opens the search screen. It also checks that the no-network and
 * no-data views appear and that the screen recovers from them. setUp builds a fresh
 * SubscriptionActivity after TestServer.start has pointed Urls.HOST at the server. Every step that
 * sends a request or posts to the main looper is followed by TestServer.settle, so answers reach
 * the views before the assertions read them.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.TestServer;
import com.android.jsbcmasterapp.utils.Urls;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The h1000dp qualifier gives the screen enough height for every row to be laid out.
 * TestServer.titles and TestServer.tap only look at attached children, so rows that didn't fit
 * would be missing from their results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AllSubScriptionFragmentTest {
    private SubscriptionActivity activity;
    /**
     * left is the category list and right holds the publisher rows of the chosen category; setUp
     * looks both up again for each test.
     */
    private ListView left;
    private XRecyclerView right;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The first load must finish before the lists are read, otherwise both would still be
        // empty when the assertions run.
        TestServer.settle();
        left = activity.findViewById(Res.getWidgetID("left_listview"));
        right = activity.findViewById(Res.getWidgetID("right_recyclerView"));
    }

    /**
     * Looks the view up by resource name through Res.getWidgetID; a name that isn't in the
     * activity's view tree gives null and a NullPointerException here.
     */
    private int visibility(String id) {
        return activity.findViewById(Res.getWidgetID(id)).getVisibility();
    }

    @Test
    public void categoriesSwitchThePublishersAndRowsOpenTheirDetail() throws Exception {
        // The first category starts selected, so the right list opens with that category's three
        // publishers.
        assertEquals(3, left.getCount());
        assertEquals(Arrays.asList("科技日报", "IT数码前沿", "科技周刊"), TestServer.titles(right));

        // Clicking position 1 picks the second category; settle lets any request or posted update
        // finish before its two rows are read.
        shadowOf(left).performItemClick(1);
        TestServer.settle();
        assertEquals(Arrays.asList("财经观察", "股市快讯"), TestServer.titles(right));
        // The activated state marks the chosen category, and the earlier choice has to lose it.
        assertTrue(left.getChildAt(1).isActivated());
        assertFalse(left.getChildAt(0).isActivated());

        // Tapping a row opens the detail screen, and the publisher id travels in the "extraId"
        // extra; the server gives 股市快讯 the id p5.
        TestServer.tap(right, "股市快讯");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalMatrixDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p5", intent.getStringExtra("extraId"));

        // A reload keeps the chosen category.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 114));
        // The broadcast carries action 114; the rows are read only after its reload has settled.
        TestServer.settle();
        assertEquals(Arrays.asList("财经观察", "股市快讯"), TestServer.titles(right));
    }

    @Test
    public void searchBoxClearsAndSearches() throws Exception {
        EditText search = activity.findViewById(Res.getWidgetID("et_search"));
        View clear = activity.findViewById(Res.getWidgetID("delsearch_btn"));
        // The field gets focus before text goes in, as it would when a user types; the clear
        // button is expected to show once the field holds text.
        search.requestFocus();
        search.setText("科技");
        TestServer.settle();
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        TestServer.settle();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // Input of only spaces counts as empty: a toast appears and no activity starts.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key; a real query
        // opens PublishSearchActivity with the text under "value".
        search.setText("日报");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("日报", intent.getStringExtra("value"));
    }

    @Test
    public void offlineThenReloadShowsBothListsAgain() throws Exception {
        // Message 111 on the fragment's static handler starts a reload; with no active network the
        // no-net view replaces both lists.
        TestServer.setOnline(false);
        AllSubScriptionFragment.handler.sendEmptyMessage(111);
        TestServer.settle();
        assertEquals(View.VISIBLE, visibility("ll_no_net"));
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        // The device goes back online first, because tv_reload is expected to load again, which
        // brings back both lists and all three rows.
        TestServer.setOnline(true);
        activity.findViewById(Res.getWidgetID("tv_reload")).performClick();
        TestServer.settle();
        assertEquals(View.GONE, visibility("ll_no_net"));
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(3, TestServer.titles(right).size());
    }

    @Test
    public void failedAnswerShowsTheNoDataView() throws Exception {
        // Adding "missing/" to the host sends every request to a path the server doesn't serve, so
        // the answer fails and the no-data view is expected. The next setUp calls
        // TestServer.start, which rewrites Urls.HOST, so the change doesn't reach later tests.
        Urls.HOST = Urls.HOST + "missing/";
        AllSubScriptionFragment.handler.sendEmptyMessage(111);
        TestServer.settle();
        assertEquals(View.VISIBLE, visibility("ll_no_data"));
        assertEquals(View.GONE, left.getVisibility());
    }
}
