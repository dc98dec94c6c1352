/*
 * Shows every subscription category in two panes: a left list of categories and a right list of
 * the publishers in the selected one, plus a search box that opens PublishSearchActivity.
 * onCreateView runs initView, initListener and initData in that order, because the listeners and
 * the Handler need the views and initData needs the adapters. initData checks the network, asks
 * LocalMatrixBiz.obtainSubList for the categories and feeds both adapters. It keeps the list in
 * right_list and the selected index in curPos, so left-list clicks and reloads show the matching
 * right-hand items. Reloads come from the reload button, a local broadcast with action 114, or
 * Handler message 111.
 */
package com.android.jsbcmasterapp.subscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.subscription.adapter.AllSubScriptionFragmentRightAdapter;
import com.android.jsbcmasterapp.subscription.adapter.LeftListviewAdapter;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/***
 * 订阅号
 */


@NBSInstrumented
public class AllSubScriptionFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * ll_no_data is shown when the request yields no categories and ll_no_net when the network
     * check fails. tv_reload lets the user retry initData.
     */
    private LinearLayout ll_no_data, ll_no_net;
    private TextView tv_reload;
    private RelativeLayout head_rl_search;
    private ImageView delsearch_btn;
    private EditText et_search;
    private ListView left_listview;
    private XRecyclerView right_recyclerView;

    public boolean isFirst = true;
    private LeftListviewAdapter leftListviewAdapter;
    private AllSubScriptionFragmentRightAdapter allSubScriptionFragmentRightAdapter;
    /**
     * Holds the last category list from obtainSubList. Left-list clicks index into it by position,
     * so it must be the same list the left adapter was given.
     */
    public List<PublishChannelBean> right_list;
    /**
     * Index of the selected category. It survives reloads, so after a refresh the right pane keeps
     * showing the same category while the new list is long enough. For example, curPos 3 with a
     * new 2-item list leaves the right adapter's old data in place.
     */
    private int curPos = 0;
    /**
     * Static, replaced each time initListener runs and cleared on destroy. Message 0 updates the
     * clear button and message 111 reloads the data.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
        // Layout and widget ids are looked up by name through Res.
        View v = inflater.inflate(Res.getLayoutID("all_sub_scription_fragment"), container, false);
        // Order matters: initListener touches the views that initView finds, and initData fills
        // the adapters that initView creates.
        initView(v);
        initListener();
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
        return v;
    }

    private void initView(View v) {
        ll_no_data = (LinearLayout) getView(v, Res.getWidgetID("ll_no_data"));
        ll_no_net = (LinearLayout) getView(v, Res.getWidgetID("ll_no_net"));
        tv_reload = (TextView) getView(v, Res.getWidgetID("tv_reload"));

        head_rl_search = (RelativeLayout) getView(v, Res.getWidgetID("head_rl_search"));
        delsearch_btn = (ImageView) getView(v, Res.getWidgetID("delsearch_btn"));
        et_search = (EditText) getView(v, Res.getWidgetID("et_search"));

        left_listview = (ListView) getView(v, Res.getWidgetID("left_listview"));
        right_recyclerView = (XRecyclerView) getView(v, Res.getWidgetID("right_recyclerView"));

        ViewTool.setListviewStyleVertical(getActivity(), right_recyclerView);
        leftListviewAdapter = new LeftListviewAdapter(getActivity());
        left_listview.setAdapter(leftListviewAdapter);

        allSubScriptionFragmentRightAdapter = new AllSubScriptionFragmentRightAdapter(getActivity());
        right_recyclerView.setAdapter(allSubScriptionFragmentRightAdapter);
    }

    private void initListener() {
        //去掉加载更多和页面刷新
        right_recyclerView.setLoadingMoreEnabled(false);
        right_recyclerView.setPullRefreshEnabled(false);

        head_rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping anywhere on the search header focuses the edit box and raises the
                // keyboard.
                Utils.showSoftKeyBoard(getActivity(), et_search);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Selecting a category swaps the right pane to that category's itemLists and tells
                // the left adapter which row to mark. The position indexes right_list, which
                // initData fills with the same list the left adapter holds.
                curPos = position;
                PublishChannelBean bean = right_list.get(position);
                allSubScriptionFragmentRightAdapter.setData(bean.itemLists);
                leftListviewAdapter.setPosition(position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Any other action returns
                // false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //收起软键盘
                    if (imm.isActive()) {
                        // The window token comes from whatever view currently has focus in the
                        // activity.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    String value = et_search.getText().toString();
                    // Input that trims to empty, such as "   ", only shows a toast and stays on
                    // this screen.
                    if (value.trim().isEmpty()) {
                        Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // The untrimmed text is passed in the "value" extra, so leading and trailing
                    // spaces reach the search screen.
                    startActivity(new Intent(getActivity(), PublishSearchActivity.class).putExtra("value", value));
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit posts message 0, so the clear button's visibility is recomputed on
                // the handler's thread after the change.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        delsearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing the text fires onTextChanged, which then hides the clear button through
                // message 0.
                et_search.setText(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retries the same network check and request as the first load.
                initData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //注册一个本地可用广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
                new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));

        // A new handler replaces the static one on every initListener call. Message 111 lets other
        // classes trigger initData through this public static field.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The clear button is visible while the box holds any text at all, spaces
                        // included, and gone only when it is empty.
                        if (!"".equals(et_search.getText().toString())) {
                            delsearch_btn.setVisibility(View.VISIBLE);
                        } else {
                            delsearch_btn.setVisibility(View.GONE);
                        }
                        break;
                    case 111:
                        initData();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initListener, and drops the static handler so it no
        // longer refers to this fragment's views.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        handler = null;
        super.onDestroy();
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose int extra "action" equals 114 trigger a reload. A missing
            // extra reads as 0 and is ignored.
            if (intent.getIntExtra("action", 0) == 114) {
                initData();
            }
        }
    };

    private void initData() {
        int networkState = NetTools.getInstance().getNetworkState(getActivity());
        // A state of 0 hides both lists and shows the no-network panel, and no request is made.
        if (networkState == 0) {
            left_listview.setVisibility(View.GONE);
            right_recyclerView.setVisibility(View.GONE);
            ll_no_net.setVisibility(View.VISIBLE);
            return;
        }
        // The no-network panel is hidden before the request, so a retry that succeeds clears it
        // even if the result turns out empty.
        ll_no_net.setVisibility(View.GONE);
        //全部订阅接口
        LocalMatrixBiz.getInstance().obtainSubList(getActivity(), new OnHttpRequestListListener<PublishChannelBean>() {
            @Override
            public void onResult(int state, String msg, ArrayList<PublishChannelBean> listBean) {
                // Needs a non-null, non-empty list. A failure reported as -1 with null data and an
                // empty success both take the no-data branch.
                if (listBean != null && listBean.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                    left_listview.setVisibility(View.VISIBLE);
                    right_recyclerView.setVisibility(View.VISIBLE);
                    // Replaced wholesale on each successful load, so left-list positions always
                    // match the newest data.
                    right_list = listBean;
                    leftListviewAdapter.setData(listBean);

                    // Bounds and null check on the kept selection. For example, curPos 1 with a
                    // 3-item list shows item 1's publishers, while a null itemLists leaves the
                    // right pane as it was.
                    if (curPos < listBean.size() && listBean.get(curPos).itemLists != null) {
                        allSubScriptionFragmentRightAdapter.setData(listBean.get(curPos).itemLists);
                    }
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                    left_listview.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing brackets the superclass call here. The other lifecycle overrides follow the
        // same begin/super/end pattern.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.AllSubScriptionFragment");
    }
}
