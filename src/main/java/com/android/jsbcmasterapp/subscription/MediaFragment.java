/*
 * Builds the media-account page: a paged vertical article list whose header holds a horizontal
 * publisher row and an entry to the subscription screen. getLayoutId sets up the toolbar.
 * onViewCreated reads the arguments, builds the views, loads the first article page and the
 * publisher list, then wires the listeners. Refresh and the reload tap reload both the first page
 * and the publishers, while load-more only fetches the next article page. The article list follows
 * the local news list's pattern: a cursor taken from the last item, a merge into newsListBeans,
 * and the no-data and no-network views.
 */
package com.android.jsbcmasterapp.subscription;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.subscription.adapter.MediaAdapter;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * @description：媒体号列表页
 */
@SuppressLint("ValidFragment")
public class MediaFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    private RecyclerView rv_media;
    private MediaAdapter mediaAdapter;
    private LinearLayout ll_media;
    private String moduleName;
    private String id;
    private String title;
    private View topbar,topline;
    private boolean isShowTop;
    /**
     * List behind newsAdapter; the adapter's list is reassigned to this instance after each load.
     */
    private ArrayList<NewsListBean> newsListBeans = new ArrayList<>();
    private LinearLayout ll_no_data,ll_no_net;
    private RelativeLayout rl_media_order;
    /**
     * Paging cursor: 0 for the first page, otherwise taken from the last loaded article.
     */
    private long orderIndex;
    private TextView tv_reload;

    @Override
    protected int getLayoutId() {
        // Also sets up the toolbar: centered, with the title layout in the middle and a back
        // layout on the right, before the page layout id is returned.
        moduleName = ModuleConfig.modulesMap.get("subscription").getStyle();
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("fragment_media");
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments Bundle is required; with no arguments, getArguments returns null and these
        // reads fail.
        id = bundle.getString("id");
        isShowTop = bundle.getBoolean("isShowTop");
        title = bundle.getString("title");
        // initView must run before the loads, because they use the adapters and empty-state views
        // it creates.
        initView(view);
        initData(false);
        getAllPublisher();
        initListener();
    }

    private void initListener() {
        // Pull-to-refresh reloads both the articles and the publisher row; load-more only pages
        // the articles.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false);
                getAllPublisher();
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }
        });
        rl_media_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the subscription screen and then runs the base class's transition.
                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                redirectTransition();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //点击刷新
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initData(false);
                getAllPublisher();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(Res.getWidgetID("recyclerView"));
        if (!TextUtils.isEmpty(title)) {
            // The toolbar title from the base class is changed only when a title argument was
            // given.
            tv_title.setText(title);
        }
        topline = view.findViewById(Res.getWidgetID("topline"));
        // isShowTop controls both the divider and the base toolbar; linear_bar is null-checked
        // because the base class may not provide it.
        if (isShowTop) {
            topline.setVisibility(View.VISIBLE);
        } else {
            topline.setVisibility(View.GONE);
        }
        topbar = getView(view, Res.getWidgetID("topbar"));
        if(linear_bar!=null){
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }
        ll_no_data = view.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = view.findViewById(Res.getWidgetID("ll_no_net"));
        tv_reload = view.findViewById(Res.getWidgetID("tv_reload"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAdapter(getActivity());
        recyclerView.setAdapter(newsAdapter);
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the articles as the first row.
        View viewTop = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("media_header"), null);
        ll_media = viewTop.findViewById(Res.getWidgetID("ll_media"));
        rl_media_order = viewTop.findViewById(Res.getWidgetID("rl_media_order"));
        rv_media = viewTop.findViewById(Res.getWidgetID("rv_media"));
        LinearLayoutManager linearLayoutManagerTop = new LinearLayoutManager(getActivity());
        linearLayoutManagerTop.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_media.setLayoutManager(linearLayoutManagerTop);
        rv_media.setFocusable(false);
        rv_media.setVerticalScrollBarEnabled(false);
        rv_media.setHorizontalScrollBarEnabled(false);
        mediaAdapter = new MediaAdapter(getActivity());
        rv_media.setAdapter(mediaAdapter);
        recyclerView.addHeaderView(viewTop);
    }

    /**
     * Refreshes or pages the articles; isLoadMore picks the cursor and which spinner to end.
     */
    private void initData(final boolean isLoadMore) {
        // As in the local list, the offline shortcut applies only when nothing is loaded yet. It
        // ends the spinner, shows the no-network view and makes no request.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0 && newsListBeans.size() == 0) {
            refreshComplete(isLoadMore);
            if (newsListBeans != null) {
                newsListBeans.clear();
                newsAdapter.list = newsListBeans;
                newsAdapter.notifyDataSetChanged();
                //无网络
                ll_no_net.setVisibility(View.VISIBLE);
            }
            return;
        }
        ll_no_net.setVisibility(View.GONE);
        if (isLoadMore && newsListBeans != null && !newsListBeans.isEmpty()) {
            // Prefers the string orderIndex1 when it is non-empty, parsed to a long, and falls
            // back to the numeric orderIndex. Example: "880" gives 880, and "" uses the orderIndex
            // field.
            orderIndex = TextUtils.isEmpty(newsListBeans.get(newsListBeans.size() - 1).orderIndex1) ? newsListBeans.get(newsListBeans.size() - 1).orderIndex : Long.valueOf(newsListBeans.get(newsListBeans.size() - 1).orderIndex1);
        } else {
            orderIndex = 0;
        }
        HomBiz.getInstance().obtainNavNews(getActivity(), 1, id, orderIndex, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int notifyType, String info, NavChildBean navChildBean) {
                // The spinner ends before the result is looked at, so it stops on a null result
                // too.
                refreshComplete(isLoadMore);
                if (navChildBean != null) {
                    if (navChildBean.articles != null && navChildBean.articles.size() != 0) {
                        // The articles pass through setRefreshData with the current list; its
                        // return value replaces them and is appended, after a clear on refresh.
                        navChildBean.articles = newsAdapter.setRefreshData(isLoadMore, newsListBeans, navChildBean.articles);
                        if (!isLoadMore) {
                            newsListBeans.clear();
                        }
                        newsListBeans.addAll(navChildBean.articles);
                    }
                    newsAdapter.list = newsListBeans;
                    newsAdapter.notifyDataSetChanged();
                    // The empty view follows the total list size, not just this page.
                    if (newsListBeans.size() > 0) {
                        //有数据
                        ll_no_data.setVisibility(View.GONE);
                    } else {
                        //无数据
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result shows the empty view only on a refresh with nothing loaded; a
                    // failed load-more leaves the page as it was.
                    if (!isLoadMore && newsListBeans.size() == 0) {
                        //无数据
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void getAllPublisher() {
        // The publisher row is shown before the response arrives; a null result leaves the
        // adapter's current publishers in place.
        ll_media.setVisibility(View.VISIBLE);
        HomBiz.getInstance().obtainPublishList(getActivity(), new OnHttpRequestListListener<PubLishBean>() {
            @Override
            public void onResult(int notifyType, String info, ArrayList<PubLishBean> datas) {
                if (datas != null){
                    mediaAdapter.setData(datas);
                }
            }
        });
    }

    /**
     * Ends the spinner that matches the request kind; ending the other one would leave the active
     * spinner running.
     */
    private void refreshComplete(boolean isLoadMore) {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }
}
