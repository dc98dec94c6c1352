package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

/**
 * Fragments that don't inflate their own view return a layout from getLayoutId; it is shown under
 * the top bar (linear_bar), which stays hidden unless standToolBarCenter is called.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected View linear_bar;
    protected TextView tv_title;
    private ViewGroup bar_center, bar_right;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Res.getLayoutID("base_fragment_layout"), container, false);
        linear_bar = getView(v, Res.getWidgetID("linear_bar"));
        bar_center = (ViewGroup) getView(v, Res.getWidgetID("bar_center"));
        bar_right = (ViewGroup) getView(v, Res.getWidgetID("bar_right"));
        inflater.inflate(getLayoutId(), (ViewGroup) getView(v, Res.getWidgetID("base_content")), true);
        return v;
    }

    protected int getLayoutId() {
        return 0;
    }

    public View getView(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * Shows the top bar with its title in the middle.
     */
    protected void standToolBarCenter() {
        linear_bar.setVisibility(View.VISIBLE);
    }

    protected void addBarCenter(View v) {
        bar_center.addView(v);
        tv_title = (TextView) getView(v, Res.getWidgetID("tv_title"));
    }

    protected void addBarRight(View v) {
        bar_right.addView(v);
    }

    protected void redirectTransition() {
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onBackPress() {
    }

    @Override
    public void onClick(View v) {
    }
}
