/*
 * Subclasses supply a layout id and three setup steps, and onCreate runs them in a fixed order.
 * Because the layout is set first, getView (findViewById) can find views in all three steps, and
 * each step may rely on the earlier ones.
 */
package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Sets the content view, then runs initViews, initData and initListener in that order.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    protected abstract int getContentViews();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the init steps, or their view lookups return null.
        setContentView(getContentViews());
        initViews();
        initData();
        initListener();
    }

    public View getView(int id) {
        return findViewById(id);
    }
}
