/*
 * Hosts a single MediaFragment and passes the extras this activity was started with on as the
 * fragment's arguments. The layout comes from getContentViews, initData builds and adds the
 * fragment, and initViews and initListener do nothing. The other overrides only surround the
 * superclass lifecycle calls with tracing hooks.
 */
package com.android.jsbcmasterapp.subscription;

import android.os.Bundle;
import android.view.KeyEvent;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/*
 * 发布
 */
@NBSInstrumented
public class PublishActivity extends BaseCompatActivity {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Kept only so that initData can set its arguments before adding it.
	 */
	private MediaFragment mediaFragment;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getContentViews() {
		return Res.getLayoutID("fragment_layout");
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		// globalId_string and title are null when absent, and isShowTop defaults to false. In the
		// bundle globalId_string is stored under the key id, while title and isShowTop keep their
		// names.
		String globalId = getIntent().getStringExtra("globalId_string");
		String title = getIntent().getStringExtra("title");
		boolean isShowTop = getIntent().getBooleanExtra("isShowTop", false);
		mediaFragment = new MediaFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", globalId);
		bundle.putBoolean("isShowTop", isShowTop);
		bundle.putString("title", title);
		mediaFragment.setArguments(bundle);
		// Adds the fragment into the view named content in fragment_layout; commit schedules the
		// transaction rather than running it at once.
		getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), mediaFragment)
				.commit();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing begins before super.onCreate and ends after it, so the superclass work is inside
		// the measured span.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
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
