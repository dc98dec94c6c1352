/*
 * Shows the signed-in user's subscription list in a pull-to-refresh list, with a login panel when
 * signed out and an empty panel when offline or when nothing comes back. onCreateView builds the
 * views, then wires the listeners, then loads. Every reload (a pull, a RESULT_OK sign-in, handler
 * message 111 or local broadcast action 114) goes through initData, which asks HomBiz for the
 * followed items and hands the callback's list to the adapter. The static handler and the local
 * receiver are set up in initListener and released in onDestroy. The view-all link reaches
 * SubscriptionActivity through that activity's static handler.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.subscription.adapter.MySubScriptionFragmentAdapter;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * Tab listing the user's own subscriptions. A logged-out user sees only the login panel. No
 * network or an empty result shows the empty panel. Pull-to-refresh and a sign-in that returns
 * RESULT_OK reload the list.
 */
@NBSInstrumented
public class MySubScriptionFragment extends BaseFragment implements XRecyclerView.LoadingListener {
	public NBSTraceUnit _nbs_trace;
	private RelativeLayout rl_unlogin;
	private LinearLayout ll_no_subscription;// 如果未订阅显示的内容
	private TextView tv_login, tv_check_all_sub;
	private XRecyclerView my_recyclerView;
	/**
	 * Created once in initView; initData replaces its whole contents through setData, passing null
	 * to clear it.
	 */
	private MySubScriptionFragmentAdapter adapter;
	/**
	 * Static so other screens can reach it. It is reassigned whenever the view is created, so it
	 * always points at the newest instance, and cleared on destroy. Message 111 reloads the list.
	 */
	public static Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initListener and initData, because both use the views and
		// adapter it assigns.
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
		View view = inflater.inflate(Res.getLayoutID("my_sub_scription_fragment"),
				container, false);
		initView(view);
		initListener();
		initData();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
		return view;
	}

	private void initView(View view) {
		tv_check_all_sub = (TextView) getView(view, Res.getWidgetID("tv_check_all_sub"));
		tv_login = (TextView) getView(view, Res.getWidgetID("tv_login"));
		rl_unlogin = (RelativeLayout) getView(view, Res.getWidgetID("rl_unlogin"));
		ll_no_subscription = (LinearLayout) getView(view,
				Res.getWidgetID("ll_no_subscription"));
		my_recyclerView = (XRecyclerView) getView(view, Res.getWidgetID("my_recyclerView"));
		ViewTool.setListviewStyleVertical(getActivity(), my_recyclerView);
		adapter = new MySubScriptionFragmentAdapter(getActivity());
		my_recyclerView.setAdapter(adapter);
		// Only pull-to-refresh is on, so onLoadMore never has anything to do.
		my_recyclerView.setLoadingMoreEnabled(false);
		my_recyclerView.setPullRefreshEnabled(true);
		// onRefresh sends pulls to initData, and every branch there calls refreshComplete, so the
		// pull indicator always stops.
		my_recyclerView.setLoadingListener(this);
	}

	private void initListener() {
		tv_check_all_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 全部订阅
				Message message = new Message();
				// SubscriptionActivity's handler turns code 100 into a switch to page 0, the
				// all-subscriptions tab. The null check covers the times before that activity
				// builds its handler and after it clears it.
				message.what = 100;
				if (SubscriptionActivity.handler != null) {
					SubscriptionActivity.handler.sendMessage(message);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Request code 0 is not checked on return; onActivityResult reloads on any RESULT_OK.
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 去登录
				startActivityForResult(
						new Intent()
								.setClassName(getActivity(),
										"com.android.jsbcmasterapp.user.activity.LoginActivity"), 0);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver,
				new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 111) {
					//刷新页面
					initData();
					// After reloading, broadcasts action 114 on the shared local action. This
					// fragment's own localReceiver also matches 114, so initData runs once more
					// when the broadcast is delivered.
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
							new Intent("com.android.jsbcmasterapp.localbroadcast_action")
									.putExtra("action", 114));
				}
			}
		};
	}

	/**
	 * Reacts only to action 114 on the app-wide local action. Other values, and a missing extra
	 * (which reads as 0), are ignored.
	 */
	BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("action", 0);
			if (action == 114) {
				initData();
			}
		}
	};

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
		// Clearing the static reference makes senders' null checks skip this fragment once it is
		// destroyed.
		handler = null;
		super.onDestroy();
	}

	/**
	 * Logged out: the pull indicator stops and only the login panel changes; the list and empty
	 * panel keep their state. Network state 0 counts as offline: the pull indicator stops, the list
	 * is cleared and no request is sent.
	 */
	private void initData() {
		if (!Configs.isLogin(getActivity())) {
			my_recyclerView.refreshComplete();
			rl_unlogin.setVisibility(View.VISIBLE);
		} else {
			rl_unlogin.setVisibility(View.GONE);
			if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
				// 显示加载失败
				my_recyclerView.refreshComplete();
				adapter.setData(null);
				ll_no_subscription.setVisibility(View.VISIBLE);
			} else {
				// Asynchronous request. The callback stops the pull indicator and treats a null or
				// empty list the same as no subscriptions: it clears the adapter and shows the
				// empty panel. state and msg are not read.
				HomBiz.getInstance().obtainAttention(
						getActivity(),
						new OnHttpRequestListListener<PubLishBean>() {

							@Override
							public void onResult(int state, String msg,
									ArrayList<PubLishBean> listBean) {
								my_recyclerView.refreshComplete();
								if (listBean != null && listBean.size() > 0) {
									ll_no_subscription.setVisibility(View.GONE);
									adapter.setData(listBean);
								} else {
									adapter.setData(null);
									ll_no_subscription.setVisibility(View.VISIBLE);
								}
							}
						});

			}
		}
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, so a cancelled sign-in leaves the login panel as it is.
		if (resultCode == android.app.Activity.RESULT_OK) {
			initData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This and the lifecycle overrides below only wrap the superclass call with tracing hooks.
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
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.android.jsbcmasterapp.subscription.MySubScriptionFragment");
	}

}
