/*
 * Opens PublishActivity with a global id, a title and a top-bar flag, and checks the top bar and
 * the publisher strip against the local API server. It also checks the strip's links to a
 * publisher's detail and to SubscriptionActivity, the paging and refreshing of the articles, and
 * the no-data and no-network views. open starts the server, builds the activity from those extras
 * and settles, so the answers are shown before the assertions.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.TestServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    private PublishActivity activity;

    /**
     * TestServer.start is called here because the class has no setUp; it also points Urls.HOST
     * back at the server for each test.
     */
    private void open(String globalId, boolean isShowTop) throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("globalId_string", globalId).putExtra("title", "媒体号").putExtra("isShowTop", isShowTop);
        activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        TestServer.settle();
    }

    private View view(String id) {
        return activity.findViewById(Res.getWidgetID(id));
    }

    @Test
    public void stripArticlesPagingAndEntries() throws Exception {
        open("n1", true);
        // With isShowTop true, the bar and the line are shown, and the title comes from the
        // "title" extra.
        assertEquals(View.VISIBLE, view("linear_bar").getVisibility());
        assertEquals(View.VISIBLE, view("topline").getVisibility());
        assertEquals("媒体号", ((TextView) view("tv_title")).getText().toString());

        RecyclerView strip = (RecyclerView) view("rv_media");
        // The strip holds 7 items. Tapping 科技日报 opens its detail with the extra p1, and
        // rl_media_order opens SubscriptionActivity.
        assertEquals(7, strip.getAdapter().getItemCount());
        TestServer.tap(strip, "科技日报");
        assertEquals("p1", shadowOf(activity).getNextStartedActivity().getStringExtra("extraId"));
        view("rl_media_order").performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Beside the articles: the refresh header, the publisher strip and the load-more footer.
        XRecyclerView articles = (XRecyclerView) view("recyclerView");
        // 3 is taken off for the three rows listed in the comment above, so the articles number
        // 10, then 12 after loading more and 10 again after a pull.
        assertEquals(10, articles.getAdapter().getItemCount() - 3);
        TestServer.loadMore(articles);
        assertEquals(12, articles.getAdapter().getItemCount() - 3);

        TestServer.pullDown(articles);
        TestServer.settle();
        assertEquals(10, articles.getAdapter().getItemCount() - 3);
    }

    @Test
    public void hiddenTopAndNoArticles() throws Exception {
        // The id "none" has no articles, so the no-data view shows, and isShowTop false hides both
        // the bar and the line.
        open("none", false);
        assertEquals(View.GONE, view("linear_bar").getVisibility());
        assertEquals(View.GONE, view("topline").getVisibility());
        assertEquals(View.VISIBLE, view("ll_no_data").getVisibility());
    }

    @Test
    public void openedOfflineShowsTheNoNetworkView() throws Exception {
        // Opened with no network, the screen shows its no-net view.
        TestServer.setOnline(false);
        open("n1", true);
        assertEquals(View.VISIBLE, view("ll_no_net").getVisibility());
    }
}
