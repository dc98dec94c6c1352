/*
 * Searches published accounts by keyword and lists the matches with
 * AllSubScriptionFragmentRightAdapter. The keyword from the value extra fills the search box and
 * is searched once in initData. After that, each IME search action runs getData again with the
 * box's text when that text is not blank, and local broadcast action 115 repeats the last
 * submitted search. getData shows a no-network panel when offline; otherwise it calls
 * LocalMatrixBiz and switches between the list and the no-result text. Text changes post a handler
 * message that shows or hides the clear button.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.subscription.adapter.AllSubScriptionFragmentRightAdapter;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
public class PublishSearchActivity extends BaseCompatActivity {
	public NBSTraceUnit _nbs_trace;
	/**
	 * The last submitted keyword: it starts as the extra, is replaced on each accepted IME search,
	 * and is reused by initData.
	 */
	public String value;// 点击搜索之后，传过来的值
	private LinearLayout empty_tv;// 图片提示
	private TextView empty_view;
	EditText et_search;// 搜索框
	private ImageView delsearch_btn;// 删除
	private String searchContent;// 搜索内容
	/**
	 * The no-result text, shown only after a search returns nothing.
	 */
	public TextView tv_none;
	private ImageView iv_pic;
	private XRecyclerView recyclerView;
	private AllSubScriptionFragmentRightAdapter adapter;

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("activit_publish_search");
	}

	@Override
	protected void initViews() {
		// Read before the box is filled. A missing extra leaves value null, and setText(null)
		// shows an empty box.
		value = getIntent().getStringExtra("value");
		empty_tv = (LinearLayout) getView(Res.getWidgetID("empty_tv"));
		empty_view = (TextView) getView(Res.getWidgetID("empty_view"));
		iv_pic = (ImageView) getView(Res.getWidgetID("iv_pic"));
		tv_none = (TextView) getView(Res.getWidgetID("tv_none"));
		delsearch_btn = (ImageView) getView(Res.getWidgetID("delsearch_btn"));
		et_search = findViewById(Res.getWidgetID("et_search"));
		recyclerView = findViewById(Res.getWidgetID("search_recylerview"));
		et_search.setText(value);
		ViewTool.setListviewStyleVertical(this, recyclerView);
		// Pull and load-more are both off, so the list changes only through getData.
		recyclerView.setPullRefreshEnabled(false);
		adapter = new AllSubScriptionFragmentRightAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingMoreEnabled(false);
	}

	/**
	 * Code 0X00 is the only message handled. It is posted from onTextChanged, so the clear-button
	 * update runs on a later pass of the main loop instead of inside the text callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0X00) {
				updateDeleteButton();
			}
			super.handleMessage(msg);
		}
	};

	// 根据搜索栏是否有内容显示删除按钮
	private void updateDeleteButton() {
		// Compares the raw text, so a box that holds only spaces still shows the clear button.
		if ("".equals(et_search.getText().toString())) {
			delsearch_btn.setVisibility(View.GONE);
		} else {
			delsearch_btn.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initData() {
		// Uses the adapter and views that initViews sets, so it needs initViews to have run.
		getData(value);
	}

	@Override
	protected void initListener() {
		// 搜索监听
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other IME actions return false and get the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					value = et_search.getText().toString();
					// Blank input, including spaces only, gets a toast and returns false without
					// searching. Otherwise the untrimmed text is searched.
					if (value.trim().isEmpty()) {
						Toast.makeText(PublishSearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						// 去调用接口
						getData(value);
					}
					return true;
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both keystrokes and the clear button's setText(null) end up here.
				handler.sendEmptyMessage(0X00);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		delsearch_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Clearing the box fires onTextChanged, which then hides this button.
				et_search.setText(null);
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
				new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}

	BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("action", 0);
			// Searches again with value, the last submitted keyword, not the text currently in the
			// box.
			if (action == 115) {
				initData();
			}
		}
	};

	// 请求搜索接口
	private void getData(String str) {
		// 调用搜索借口
		if (NetTools.getInstance().getNetworkState(this) == 0) {
			// 显示没有网络
			// 显示图片，显示文本提示没有网络，同时布局内容为空
			empty_tv.setVisibility(View.VISIBLE);
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(Res.getMipMapID("icon_no_net"));
			empty_view.setVisibility(View.VISIBLE);
			empty_view.setText(Res.getString("net_warning"));
			// The no-result text is hidden so it does not sit beside the network warning. The
			// list's visibility and contents are left as they were.
			tv_none.setVisibility(View.GONE);// 文本隐藏
		} else {
			// Hides the no-network panel before the request, so the previous list stays visible
			// until the callback arrives.
			empty_tv.setVisibility(View.GONE);
			LocalMatrixBiz.getInstance().obtainPulishSearch(this, str,
					new OnHttpRequestListListener<PubLishBean>() {

						@Override
						public void onResult(int state, String msg, ArrayList<PubLishBean> listBean) {
							// state and msg are ignored, and a null or empty list counts as no
							// result. In that case the list is only hidden, and the adapter keeps
							// its previous data.
							if (listBean != null && listBean.size() > 0) {
								adapter.setData(listBean);
								tv_none.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
							} else {
								recyclerView.setVisibility(View.GONE);
								tv_none.setVisibility(View.VISIBLE);
								ToastUtils.showToast(PublishSearchActivity.this, "未搜索到数据");
							}
						}
					});
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This and the lifecycle overrides below only wrap the superclass call with tracing hooks.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
