/*
 * Two-tab screen whose ViewPager pages are AllSubScriptionFragment and MySubScriptionFragment,
 * with titles taken from list. initViews finds the pager and tabs, sets the indicator color, fills
 * the titles and creates the static handler. initData then attaches a MyFragmentAdapter and binds
 * the tab layout to it. The handler lets MySubScriptionFragment switch back to the first tab.
 */
package com.android.jsbcmasterapp.subscription;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.androidkun.xtablayout.XTabLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的订阅
 */
@NBSInstrumented
public class SubscriptionActivity extends BaseCompatActivity {
	public NBSTraceUnit _nbs_trace;
	public XTabLayout mTabLayout;
	public ViewPager mViewPager;
	private MyFragmentAdapter adapter;
	/**
	 * Tab titles. Its size is the page count, and its order must match the cases in getItem.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Assigned in initViews through initHandler and cleared on destroy. Message 100 selects page 0, and
	 * MySubScriptionFragment sends it from its view-all link after a null check.
	 */
	public static Handler handler;

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("subcription_activity");
	}

	@Override
	protected void initViews() {
		mViewPager = findViewById(Res.getWidgetID("viewpager"));
		mTabLayout = findViewById(Res.getWidgetID("tabs"));
		// The indicator uses the line color while ColorFilterImageView.isFilter is set, and
		// main_red otherwise.
		mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorFilterImageView.isFilter ? Res.getColorID("line") : Res.getColorID("main_red")));
		list.add("全部订阅");
		list.add("我的订阅");
		initHandler();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					mViewPager.setCurrentItem(0);
				}
			}
		};
	}

	@Override
	protected void initData() {
		adapter = new MyFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
		// be set first.
		mTabLayout.setupWithViewPager(mViewPager);
		mTabLayout.setTabsFromPagerAdapter(adapter);

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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

	@Override
	protected void onDestroy() {
		// Clearing the handler makes MySubScriptionFragment's null check skip sending once this
		// activity is gone.
		handler = null;
		super.onDestroy();
	}

	class MyFragmentAdapter extends FragmentStatePagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Only 0 and 1 map to pages; getCount stays at 2 because initViews adds exactly two
			// titles.
			switch (position) {
			case 0:
				fragment = new AllSubScriptionFragment();
				break;
			case 1:
				fragment = new MySubScriptionFragment();
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes each notifyDataSetChanged destroy the pages and create
			// them again instead of keeping the existing fragments.
			return POSITION_NONE;
		}

	}

}
