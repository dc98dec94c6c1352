/*
 * Calls LocalMatrixBiz, HomBiz and MeBiz directly against the local API server and checks the
 * beans they parse and the result codes they report. The two listener factories write the code and
 * the bean or list of the latest callback into the shared state and result fields.
 * TestServer.settle after each call makes sure that callback has run before the fields are read.
 * Successful reads report 0, while subscribing and deleting report 200; a failed call is expected
 * to report -1 with a null result.
 */
package com.android.jsbcmasterapp.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.jsbcmasterapp.TestServer;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.subscription.model.LocalMatrixBean;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;
import com.android.jsbcmasterapp.utils.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocalMatrixBizTest {
    private Context context;
    /**
     * Both fields hold whatever the most recent callback delivered. Each assertion therefore has
     * to follow the settle of the call it checks, or it would read the previous call's result.
     */
    private int state;
    private Object result;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The type parameter only fits the listener to the call being made; readers cast result back
     * to the bean class themselves.
     */
    private <T> OnHttpRequestListener<T> one() {
        return new OnHttpRequestListener<T>() {
            @Override
            public void onResult(int resultCode, String msg, T bean) {
                state = resultCode;
                result = bean;
            }
        };
    }

    private <T> OnHttpRequestListListener<T> list() {
        return new OnHttpRequestListListener<T>() {
            @Override
            public void onResult(int resultCode, String msg, ArrayList<T> list) {
                state = resultCode;
                result = list;
            }
        };
    }

    /**
     * Joins the titles of the PubLishBean list in result with single spaces and trims the trailing
     * one; for 科技日报 and 科技周刊 it gives "科技日报 科技周刊". A null result or a list of another bean class
     * fails here with an exception.
     */
    private String titles() {
        StringBuilder sb = new StringBuilder();
        for (Object bean : (ArrayList<?>) result) {
            sb.append(((PubLishBean) bean).title).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void threeCallsParseTheServersData() throws Exception {
        // Requests publisher p1 with 0 as the third argument; the parsed detail carries its id,
        // its title and the count as the string "12".
        LocalMatrixBiz.getInstance().obtainMatrixDetail(context, "p1", 0, this.<LocalMatrixBean>one());
        TestServer.settle();
        LocalMatrixBean detail = (LocalMatrixBean) result;
        assertEquals(0, state);
        assertEquals("p1", detail.publishId);
        assertEquals("科技日报", detail.title);
        assertEquals("12", detail.count);
        // p1 is not subscribed when the detail is read, so isSubscribe is 0, while navInfo must
        // still be filled in.
        assertEquals(0, detail.isSubscribe);
        assertNotNull(detail.navInfo);

        // The second category, 财经, lists p4 first, and its channel id is c2.
        LocalMatrixBiz.getInstance().obtainSubList(context, this.<PublishChannelBean>list());
        TestServer.settle();
        ArrayList<?> categories = (ArrayList<?>) result;
        assertEquals(0, state);
        assertEquals(3, categories.size());
        PublishChannelBean second = (PublishChannelBean) categories.get(1);
        assertEquals("财经", second.title);
        assertEquals("p4", second.itemLists.get(0).publisherId);
        assertEquals("c2", second.itemLists.get(0).categoryId);

        // The query "科技" matches two publishers, and they come back in the server's order.
        LocalMatrixBiz.getInstance().obtainPulishSearch(context, "科技", this.<PubLishBean>list());
        TestServer.settle();
        assertEquals(0, state);
        assertEquals("科技日报 科技周刊", titles());
    }

    @Test
    public void serverDownOrUnreadableAnswerGivesMinusOneAndNull() throws Exception {
        // An unknown publisher id is expected to give -1 and a null bean, not an empty bean.
        LocalMatrixBiz.getInstance().obtainMatrixDetail(context, "nobody", 0, this.<LocalMatrixBean>one());
        TestServer.settle();
        assertEquals(-1, state);
        assertNull(result);

        // Binding port 0 takes a free port; closing the socket right after leaves nothing
        // listening there, so the request is refused and the list call must report -1 and null.
        // The next setUp's TestServer.start points Urls.HOST back at the server.
        ServerSocket socket = new ServerSocket(0);
        Urls.HOST = "http://localhost:" + socket.getLocalPort() + "/";
        socket.close();
        LocalMatrixBiz.getInstance().obtainSubList(context, this.<PublishChannelBean>list());
        TestServer.settle();
        assertEquals(-1, state);
        assertNull(result);
    }

    @Test
    public void subscribeAndUnsubscribeChangeTheUsersList() throws Exception {
        // Subscribing needs a userId in the "user" preferences; each test in these files signs in
        // under a different id.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "biz").commit();
        // A 1 as the third argument subscribes; the callback reports 200.
        HomBiz.getInstance().collection(context, "p4", 1, this.<BaseBean>one());
        TestServer.settle();
        assertEquals(200, state);
        HomBiz.getInstance().collection(context, "p2", 1, this.<BaseBean>one());
        TestServer.settle();
        HomBiz.getInstance().obtainAttention(context, this.<PubLishBean>list());
        TestServer.settle();
        // The attention list gives p4 and then p2, the order in which they were subscribed.
        assertEquals("财经观察 IT数码前沿", titles());
        LocalMatrixBiz.getInstance().obtainMatrixDetail(context, "p4", 0, this.<LocalMatrixBean>one());
        TestServer.settle();
        // After subscribing, the detail of p4 reports isSubscribe 1.
        assertEquals(1, ((LocalMatrixBean) result).isSubscribe);

        // deleteRecord with type 3 and the id list ["p4"] removes that subscription, which leaves
        // only p2 in the list.
        MeBiz.getInstance().deleteRecord(context, 3, new ArrayList<String>(Arrays.asList("p4")), this.<BaseBean>one());
        TestServer.settle();
        assertEquals(200, state);
        HomBiz.getInstance().obtainAttention(context, this.<PubLishBean>list());
        TestServer.settle();
        assertEquals("IT数码前沿", titles());
    }
}
