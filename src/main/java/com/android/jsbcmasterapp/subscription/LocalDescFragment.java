/*
 * Displays one description text in a TextView. The text can be put into the public desc field
 * before the view exists, and onCreateView then shows it. It can also be passed to refresh later,
 * which stores it and updates the view at once. The lifecycle overrides only wrap the superclass
 * calls with NBS session tracing.
 */
package com.android.jsbcmasterapp.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/***
 * 本地号描述性Fragment
 */

@NBSInstrumented
public class LocalDescFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    private TextView desc_tv;
    /**
     * Text shown when the view is created. Set it before onCreateView, or use refresh once the
     * view exists.
     */
    public String desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
        View v = inflater.inflate(Res.getLayoutID("localmatrix_desc_layout"), container, false);
        desc_tv = (TextView) getView(v, Res.getWidgetID("desc_tv"));
        // A null desc leaves the TextView empty.
        desc_tv.setText(desc);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
        return v;
    }

    /**
     * Must run after onCreateView has assigned desc_tv; before that the field is null and setText
     * would throw. Updating desc as well keeps the text in step if the view is created again.
     */
    public void refresh(String desc) {
        this.desc = desc;
        desc_tv.setText(desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the create-end mark follows it, so the trace
        // covers the superclass work.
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
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.android.jsbcmasterapp.subscription.LocalDescFragment");
    }
}
