/*
 * Shows a pull-to-refresh, paged news list for the public id inside a parent detail fragment, and
 * can ask that parent to expand its top bar. onCreateView builds the list and its scroll listener,
 * then starts the first load. Pull-to-refresh, load-more and the reload tap all go through
 * refreshData, which picks a paging cursor, asks HomBiz for a page and merges the result into
 * mlist. The adapter is pointed at that same list after each load. The lifecycle overrides wrap
 * their super calls with tracing hooks.
 */
package com.android.jsbcmasterapp.subscription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * @description：地方矩阵新闻列表页
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class LocalNewsFragment extends BaseFragment {
    /**
     * Trace handle kept public for the tracing instrumentation that the class annotation marks.
     */
    public NBSTraceUnit _nbs_trace;
    private XRecyclerView news_listview;
    /**
     * List behind the adapter: adapter.list is set to this same instance after every load, so
     * changes here show after notifyDataSetChanged.
     */
    private ArrayList<NewsListBean> mlist = new ArrayList<>();
    /**
     * Parent given in the constructor; only the scroll listener uses it, to expand its bar.
     */
    LocalMatrixDetailFragment localMatrixDetailFragment;
    private LinearLayout ll_no_data, ll_no_net;
    private TextView tv_reload;
    private NewsAdapter adapter;
    /**
     * Sent with every request, so it should be assigned before onCreateView triggers the first
     * load.
     */
    public String id;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it is the orderIndex of the last loaded
     * item.
     */
    private long orderIndex;
    /**
     * Kept as a field because the scroll listener reads its first visible position.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * This is the only constructor, so the fragment cannot be made without its parent; the
     * ValidFragment suppression on the class covers this.
     */
    public LocalNewsFragment(LocalMatrixDetailFragment localMatrixDetailFragment){
        this.localMatrixDetailFragment = localMatrixDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
        View view = inflater.inflate(Res.getLayoutID("local_news_layout"), container, false);
        news_listview = (XRecyclerView) getView(view, Res.getWidgetID("news_listview"));
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        news_listview.setLayoutManager(linearLayoutManager);
        adapter = new NewsAdapter(getActivity());
        news_listview.setAdapter(adapter);
        // With load-more enabled, reaching the end of the list fires onLoadMore.
        news_listview.setLoadingMoreEnabled(true);
        // Refresh restarts at cursor 0 and replaces the list; load-more continues after the last
        // item.
        news_listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });

        // Expands the parent's bar when a downward drag comes to rest near the top.
        news_listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * RecyclerView的最后一个列表子项可见Item项的位置
             */
            int lastVisibleItem;
            /**
             * 第一个可见item
             */
            int firstVisibleItem;
            /**
             * 是否向下滑动
             */
            boolean   isDown;

            // Example: the user drags the content down (dy < 0 sets isDown) and the list settles
            // with position 1 as the first visible item, so expandBarlayout runs.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滑动、向下滑动且第一个可见位置是1时展开顶部栏
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        isDown && linearLayoutManager.findFirstVisibleItemPosition() == 1) {
                    localMatrixDetailFragment.expandBarlayout();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of 0 leaves isDown unchanged, so the last non-zero direction wins; dy = -12
                // sets it true and dy = 8 sets it false.
                if (Math.abs(dy) > 0){
                    if (dy > 0){
                        isDown = false;
                    }else {
                        isDown = true;
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first page loads as soon as the view exists; the loading and scroll listeners are
        // already attached by then.
        refreshData(false);
        initListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
        return view;
    }

    /**
     * Wires only the reload link of the no-network view, which retries the first page.
     */
    private void initListener() {
        //点击刷新
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshData(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置列表是否支持刷新
     * @param b false 不支持刷新
     */
    public void setListRefreshEnabled(boolean b){
        // news_listview is assigned in onCreateView, so this must not be called before the view is
        // built.
        news_listview.setPullRefreshEnabled(b);
    }
    /**
     * 请求列表数据
     */
    private void refreshData(final boolean isMore) {
        // The offline shortcut applies only while nothing is loaded yet. It stops the active
        // spinner, shows the no-network view and returns without a request. With items already
        // shown, the request goes ahead even offline.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0 && mlist.size() == 0) {
            // Ends whichever spinner the caller started, so neither refresh nor load-more stays
            // stuck.
            if (isMore) {
                news_listview.loadMoreComplete();
            } else {
                news_listview.refreshComplete();
            }
            if (mlist != null) {
                mlist.clear();
                adapter.list = mlist;
                adapter.notifyDataSetChanged();
                //无网络
                ll_no_net.setVisibility(View.VISIBLE);
            }
            return;
        }
        // A request is going out, so the no-network view is hidden even if it was shown before.
        ll_no_net.setVisibility(View.GONE);
        // Example: if the last item has orderIndex 5020, load-more sends 5020, while a refresh or
        // an empty list sends 0.
        if (isMore && mlist != null && !mlist.isEmpty()) {
            orderIndex = mlist.get(mlist.size() - 1).orderIndex;
        } else {
            orderIndex = 0;
        }
        HomBiz.getInstance().obtainLocalMatrixNews(getActivity(), id, orderIndex, new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int notifyType, String info, ArrayList<NewsListBean> datas) {
                // Stops the spinner first, whatever the result.
                if (isMore) {
                    news_listview.loadMoreComplete();
                } else {
                    news_listview.refreshComplete();
                }
                // A null or empty result leaves mlist as it was, so a refresh that gets nothing
                // keeps the old items.
                if (datas != null && !datas.isEmpty()) {
                    // setRefreshData runs against the current list before it is cleared, and its
                    // return value is what gets added.
                    ArrayList<NewsListBean> list = adapter.setRefreshData(false, mlist, datas);
                    if (!isMore) {
                        mlist.clear();
                    }
                    mlist.addAll(list);
                }
                adapter.list = mlist;
                adapter.notifyDataSetChanged();
                // The empty view follows the total list size, so a load-more that fails while
                // items are shown keeps it hidden.
                if (mlist.size() > 0) {
                    //有数据
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    //无数据
                    ll_no_data.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Always returns false; the fragment takes no back action of its own.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Each lifecycle override below calls the tracing session hooks around the super call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalNewsFragment");
    }
}
