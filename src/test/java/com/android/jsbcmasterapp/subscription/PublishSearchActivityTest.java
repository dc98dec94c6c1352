/*
 * Robolectric tests for PublishSearchActivity, each starting from a fresh screen that setUp
 * launches with the "value" extra 科技 and lets settle against TestServer. Text goes in through the
 * search field and the keyboard search action. Each step that may reach the server is followed by
 * TestServer.settle() before the assertions read the list, toasts or views. The tests cover new
 * queries, rejected blank ones, empty results, the clear button, and the local broadcast with
 * action 115 both while the screen is open and after it is destroyed.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublishSearchActivityTest {
    /**
     * Kept so that a test can drive the lifecycle itself, as closedScreenIgnoresBroadcast115 does
     * through pause, stop and destroy.
     */
    private ActivityController<PublishSearchActivity> controller;
    private PublishSearchActivity activity;
    private XRecyclerView list;
    private EditText search;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The "value" extra is the query the screen runs on launch, which is why the first test
        // finds 科技日报 and 科技周刊 without typing anything.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSearchActivity.class).putExtra("value", "科技");
        controller = Robolectric.buildActivity(PublishSearchActivity.class, intent).setup();
        activity = controller.get();
        // Lets the launch search finish before the views are looked up and any test reads the
        // list.
        TestServer.settle();
        list = activity.findViewById(Res.getWidgetID("search_recylerview"));
        search = activity.findViewById(Res.getWidgetID("et_search"));
        search.requestFocus();
    }

    private void submit(String text) throws Exception {
        search.setText(text);
        // Fires the field's editor-action handling as the keyboard's search key would, so the
        // search goes the same way as for a user.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
    }

    @Test
    public void searchesTheGivenValueThenEachNewQuery() throws Exception {
        assertEquals(Arrays.asList("科技日报", "科技周刊"), TestServer.titles(list));
        // Tapping a result is expected to open the next screen with that publisher's id, "p3", as
        // the "extraId" extra.
        TestServer.tap(list, "科技周刊");
        assertEquals("p3", shadowOf(activity).getNextStartedActivity().getStringExtra("extraId"));

        submit("足球");
        assertEquals(Arrays.asList("足球天地"), TestServer.titles(list));

        // A blank query is turned away with a toast and leaves the list alone, so 足球天地 from the
        // search before is still shown.
        submit(" ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("足球天地"), TestServer.titles(list));

        // A query with no hits hides the list and shows tv_none, besides the toast.
        submit("无此号");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(Res.getWidgetID("tv_none")).getVisibility());
        assertEquals("未搜索到数据", ShadowToast.getTextOfLatestToast());

        View clear = activity.findViewById(Res.getWidgetID("delsearch_btn"));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        TestServer.settle();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void offlineShowsTheWarningAndBroadcast115SearchesAgain() throws Exception {
        // 快讯 is the last query actually submitted. 足球 is then only typed. Because the list ends up
        // with 股市快讯, not 足球天地, the broadcast must search the submitted query, not the text in the
        // box.
        submit("快讯");
        search.setText("足球");
        TestServer.setOnline(false);
        Intent changed = new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 115);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(changed);
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(Res.getWidgetID("iv_pic")).getVisibility());
        TextView warning = activity.findViewById(Res.getWidgetID("empty_view"));
        assertEquals(activity.getString(Res.getStringID("net_warning")), warning.getText().toString());

        // The same broadcast, sent once the server is back online, must drop the warning and fill
        // the list again.
        TestServer.setOnline(true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(changed);
        TestServer.settle();
        assertEquals(View.GONE, activity.findViewById(Res.getWidgetID("empty_tv")).getVisibility());
        assertEquals(Arrays.asList("股市快讯"), TestServer.titles(list));
    }

    @Test
    public void closedScreenIgnoresBroadcast115() throws Exception {
        // After destroy, an offline broadcast must leave empty_tv GONE, so the screen may not
        // react to action 115 once it is closed.
        controller.pause().stop().destroy();
        TestServer.setOnline(false);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 115));
        TestServer.settle();
        assertEquals(View.GONE, activity.findViewById(Res.getWidgetID("empty_tv")).getVisibility());
    }
}
