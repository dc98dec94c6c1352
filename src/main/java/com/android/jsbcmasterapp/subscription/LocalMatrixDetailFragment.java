/*
 * Shows the detail screen for one local matrix item, whose key comes from the "extraId" argument:
 * a collapsing header with background, photo, title, summary, subscribe and share buttons sits
 * above a two-page ViewPager holding a news list and a description. onViewCreated binds the views,
 * sizes the header, then calls initData (adapter plus first fetch) before initListener (toolbar,
 * scroll and click handlers). refreshData loads the detail through LocalMatrixBiz, fills the
 * header and the subscription button, and passes the introduction to the description page.
 * Subscribe clicks go through MeBiz or HomBiz and then send local broadcasts. How far the header
 * has collapsed drives the title and scrim colours, the toolbar icons, and whether the news list
 * may refresh.
 */
package com.android.jsbcmasterapp.subscription;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.subscription.model.LocalMatrixBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
@NBSInstrumented
public class LocalMatrixDetailFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    private AppBarLayout barlayout;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private Toolbar toolbar;
    private ImageView share_btn, news_img;
    private ItemColorFilterImageView city_img;
    private TextView city_title, city_desc, subscribe_tv, newsnum_tv, desc_tv, title_tv;
    /**
     * Read from the "extraId" argument in onViewCreated; it is the key for the detail request, the
     * subscribe and unsubscribe calls, the share screen parameters and the news page.
     */
    private String id;
    private int titleColor;
    private ViewPager viewpager;
    /**
     * Set from the server's isSubscribe flag after each fetch, and flipped locally only after a
     * subscribe or unsubscribe request answers 200.
     */
    private boolean isSubscribe;
    /**
     * Introduction text from the last fetch; MyFragmentAdapter hands it to the description page
     * when it creates that page, and refreshData pushes it with refresh when the page already
     * exists.
     */
    private String desc;
    private View rl_loading;
    private ImageView loading_img;
    private AnimationDrawable animationDrawable;
    /**
     * Created lazily by MyFragmentAdapter and kept here so the header listener can toggle its list
     * refresh; it stays null until the pager asks for page 0.
     */
    private LocalNewsFragment newsFragment;
    private LocalDescFragment descFragment;
    /**
     * Last fetched detail; it is null before the first answer or after a null answer, and the
     * share button does nothing while it is null.
     */
    private LocalMatrixBean localMatrixBean;
    private ShareDialog shareDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The networkbench begin and end calls bracket the inflate, so the recorded span covers
        // only view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
        View view = inflater.inflate(Res.getLayoutID("localmatrix_detail_layout"), container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() returns null when no Bundle was supplied, so the host must pass arguments
        // or this line throws.
        id = getArguments().getString("extraId");
        titleColor = getResources().getColor(Res.getColorID("list_title_color"));
        barlayout = (AppBarLayout) getView(view, Res.getWidgetID("barlayout"));
        collapsing_toolbar_layout = (CollapsingToolbarLayout) getView(view, Res.getWidgetID("collapsing_toolbar_layout"));
        toolbar = (Toolbar) getView(view, Res.getWidgetID("toolbar"));
        share_btn = (ImageView) getView(view, Res.getWidgetID("share_btn"));
        news_img = (ImageView) getView(view, Res.getWidgetID("news_img"));
        city_img = (ItemColorFilterImageView) getView(view, Res.getWidgetID("city_img"));
        city_img.setBorderColor(Color.WHITE);
        city_title = (TextView) getView(view, Res.getWidgetID("city_title"));
        city_desc = (TextView) getView(view, Res.getWidgetID("city_desc"));
        subscribe_tv = (TextView) getView(view, Res.getWidgetID("subscribe_tv"));
        newsnum_tv = (TextView) getView(view, Res.getWidgetID("newsnum_tv"));
        desc_tv = (TextView) getView(view, Res.getWidgetID("desc_tv"));
        title_tv = (TextView) getView(view, Res.getWidgetID("title_tv"));
        ViewGroup.LayoutParams layoutParams = barlayout.getLayoutParams();
        // Header height keeps a 419:750 ratio to BaseApplication.width; a width of 1080 gives 1080
        // * 419 / 750 = 603 after integer division, and multiplying first avoids losing the
        // fraction early.
        layoutParams.height = 419 * BaseApplication.width / 750;
        barlayout.setLayoutParams(layoutParams);
        viewpager = (ViewPager) getView(view, Res.getWidgetID("viewpager"));
        loading_img = (ImageView) getView(view, Res.getWidgetID("loading_img"));
        rl_loading = getView(view, Res.getWidgetID("rl_loading"));
        // initData sets the adapter and starts the first fetch; initListener then installs the
        // toolbar and the click and scroll handlers.
        initData();
        initListener();
    }

    private void initListener() {

        subscribe_tv.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The white back icon matches the fully expanded header, which the offset listener below
        // also treats as state 0.
        toolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // RESULT_OK is set before finish so the caller's onActivityResult sees success
                // whenever the user leaves this way; onBackPress does the same.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // 0 means fully expanded, 1 fully collapsed and 2 in between; starting at 3 matches
            // none of them, so the first callback at either end always sets the icons.
            private int mCurrentState = 3;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction of collapse, from 0 when expanded to 1 when collapsed: an offset of
                // -150 with a total scroll range of 300 gives 0.5, which goes to Utils.changeAlpha
                // for both the title colour and the white scrim.
                float changecolor = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();//1-0
                title_tv.setTextColor(Utils.changeAlpha(titleColor, changecolor));
                collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(Color.WHITE, changecolor));
                if (newsFragment != null) {
                    // The news list may refresh only while the header is fully expanded; any
                    // collapse, even by one pixel, disables it.
                    if (Math.abs(verticalOffset) > 0) {
                        newsFragment.setListRefreshEnabled(false);
                    } else {
                        newsFragment.setListRefreshEnabled(true);
                    }
                }
                if (verticalOffset == 0) {
                    // Icons are swapped only on entering a state, not on every offset event while
                    // the header stays at that end.
                    if (mCurrentState != 0) {
                        toolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
                        share_btn.setImageResource(Res.getMipMapID("btn_back_more"));
                    }
                    mCurrentState = 0;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != 1) {
                        toolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                    }
                    mCurrentState = 1;
                } else {  //中间状态
                    mCurrentState = 2;
                }

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Position 0 is the news tab and 1 the description tab, matching
                // MyFragmentAdapter; the selected label is drawn bold with bottom_line_red, and
                // the other gets bottom_line_translate.
                newsnum_tv.getPaint().setFakeBoldText(position == 0);
                desc_tv.getPaint().setFakeBoldText(1 == position);
                Utils.setDrawable(getActivity(), 3, newsnum_tv, Res.getMipMapID(position == 0 ? "bottom_line_red" : "bottom_line_translate"));
                Utils.setDrawable(getActivity(), 3, desc_tv, Res.getMipMapID(1 == position ? "bottom_line_red" : "bottom_line_translate"));
                NBSActionInstrumentation.onPageSelectedExit();
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        subscribe_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A network state of 0 from NetTools is handled as no connection: a toast is shown
                // and no request is sent, and onClickEventExit is called before returning so enter
                // and exit stay paired.
                if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
                    ToastUtils.showToast(getActivity(), Res.getString("no_net"));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (Configs.isLogin(getActivity())) {//已登录
                    // A subscribed item is removed through MeBiz.deleteRecord with a one-element
                    // id list; an unsubscribed one is added through HomBiz.collection.
                    if (isSubscribe) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(id);
                        MeBiz.getInstance().deleteRecord(getActivity(), 3, list, new OnHttpRequestListener<BaseBean>() {
                            @Override
                            public void onResult(int resultCode, String msg, BaseBean bean) {
                                // State flips only on code 200; any other result leaves the button
                                // unchanged and sends no broadcast.
                                if (resultCode == 200) {
                                    isSubscribe = !isSubscribe;
                                    showSubscribeState();
                                    refreshState();
                                }
                            }
                        });
                    } else {
                        HomBiz.getInstance().collection(getActivity(), id, 1, new OnHttpRequestListener<BaseBean>() {
                            @Override
                            public void onResult(int resultCode, String msg, BaseBean object) {
                                if (resultCode == 200) {
                                    isSubscribe = !isSubscribe;
                                    showSubscribeState();
                                    refreshState();
                                }
                            }
                        });
                    }
                } else {
                    // Request code 0 brings a successful login back through onActivityResult,
                    // which fetches the detail again and with it the real subscription state.
                    startActivityForResult(new Intent().setClassName(getActivity(), "com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        newsnum_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                viewpager.setCurrentItem(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        desc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                viewpager.setCurrentItem(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Sharing needs the fetched title, summary, photo and link, so clicks before the
                // first successful fetch are ignored.
                if (localMatrixBean != null) {
                    shareDialog = new ShareDialog(getActivity(), false, localMatrixBean.title, localMatrixBean.summary, localMatrixBean.photo, localMatrixBean.href);
                    shareDialog.filterPlatform = new int[]{6, 7};
                    shareDialog.setScreenParams(getActivity(), id, localMatrixBean.title, localMatrixBean.photo);
                    shareDialog.flag_screen = true;
                    shareDialog.show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshState() {
        // Two broadcasts on the same local action, with action extras 114 and 115, let receivers
        // registered for that action react after each successful toggle.
        LocalBroadcastManager.getInstance(subscribe_tv.getContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 114));
        LocalBroadcastManager.getInstance(subscribe_tv.getContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 115));
    }

    /**
     * Animates the header back to fully expanded, which moves the offset listener back to its
     * expanded state.
     */
    public void expandBarlayout() {
        barlayout.setExpanded(true, true);
    }

    private void initData() {
        // The pager creates its page fragments through this adapter; refreshData then loads the
        // detail that fills the header and the description page.
        viewpager.setAdapter(new MyFragmentAdapter(getChildFragmentManager()));
        refreshData();
    }

    private void refreshData() {
        // The loading overlay is shown before the request and hidden first thing in the callback,
        // whatever the result, including null.
        loadingAnim(true);
        LocalMatrixBiz.getInstance().obtainMatrixDetail(getActivity(), id, 0, new OnHttpRequestListener<LocalMatrixBean>() {
            @Override
            public void onResult(int resultCode, String msg, LocalMatrixBean bean) {
                loadingAnim(false);

                localMatrixBean = bean;
                // A null result, or one that arrives after the screen is left, leaves the header,
                // texts and subscription state as they were.
                if (localMatrixBean != null && isAdded()) {
                    // Only a value of 1 counts as subscribed; any other value shows the
                    // unsubscribed state.
                    isSubscribe = localMatrixBean.isSubscribe == 1;
                    showSubscribeState();
                    desc = bean.introduction;
                    // If the description page hasn't been created yet, desc is only stored, and
                    // MyFragmentAdapter.getItem hands it over later.
                    if (descFragment != null)
                        descFragment.refresh(desc);
                    ImageLoader.getInstance().displayImage(bean.backgroundImage, news_img, MyApplication.initDisplayImageOptions(getActivity()));
                    ImageLoader.getInstance().displayImage(bean.photo, city_img, MyApplication.initDisplayImageOptions(getActivity()));
                    title_tv.setText(bean.title);
                    city_title.setText(bean.title);
                    city_desc.setText(bean.summary);
                    newsnum_tv.setText(getString(Res.getStringID("localmatrix_news_num")));
                    newsnum_tv.getPaint().setFakeBoldText(true);
                    // The width is set in a posted Runnable so it runs after this callback returns
                    // and the bold text is applied; Utils.getSize measures the label, and the
                    // result becomes a fixed layout width.
                    newsnum_tv.post(new Runnable() {
                        @Override
                        public void run() {
                            int size = Utils.getSize(newsnum_tv, 0);
                            ViewGroup.LayoutParams layoutParams = newsnum_tv.getLayoutParams();
                            layoutParams.width = size;
                            newsnum_tv.setLayoutParams(layoutParams);

                        }
                    });
                }
            }
        });
    }

    private void showSubscribeState() {
        // Label and icon change together: subscribed shows the first label with no drawable
        // (resource 0), and unsubscribed shows the second with icon_localmatrix_subscribe.
        subscribe_tv.setText(isSubscribe ? "取消订阅" : "订阅");
        Utils.setDrawable(subscribe_tv.getContext(), 2, subscribe_tv, isSubscribe ? 0 : Res.getMipMapID("icon_localmatrix_subscribe"));
    }

    private void loadingAnim(boolean b) {
        rl_loading.setVisibility(b ? View.VISIBLE : View.GONE);
        // The drawable is read again from loading_img on every call and cast to AnimationDrawable,
        // so the image must hold an animation drawable or the cast throws.
        animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        if (b) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns early, so super.onActivityResult is skipped for
        // it too.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 0 is the login request started by the subscribe button; 5000 also leads to a
            // fresh fetch.
            case 0:
            case 5000:
                refreshData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPress() {
        // Same exit as the toolbar back arrow: RESULT_OK, then finish, before BaseFragment's own
        // handling runs.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        super.onBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end call follows it, so the span covers the
        // base class's creation work.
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
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailFragment");
    }

    /**
     * Two fixed pages: news at position 0 and description at position 1.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Page fragments are cached in the outer fields so the same instances return if the
            // pager asks again, and so the header listener and refreshData can reach them; id and
            // desc are reassigned on every call so a page gets current values. f stays null only
            // for positions other than 0 and 1, which getCount never allows.
            BaseFragment f = null;
            switch (position) {
                case 0:
                    if (newsFragment == null) {
                        // The news page is given a reference to this fragment when it is
                        // constructed.
                        newsFragment = new LocalNewsFragment(LocalMatrixDetailFragment.this);
                    }
                    newsFragment.id = id;
                    f = newsFragment;
                    break;
                case 1:
                    if (descFragment == null) {
                        descFragment = new LocalDescFragment();
                    }
                    descFragment.desc = desc;
                    f = descFragment;
                    break;
            }
            return f;
        }
    }
}
