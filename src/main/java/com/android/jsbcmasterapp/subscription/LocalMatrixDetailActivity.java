/*
 * start packs a publisher id into the intent. initData copies it into the arguments of a new
 * fragment and adds that fragment to the "content" container of the layout.
 */
package com.android.jsbcmasterapp.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

/**
 * Hosts LocalMatrixDetailFragment for the publisher in the "extraId" extra and hands it the back
 * key.
 */
public class LocalMatrixDetailActivity extends BaseCompatActivity {
    /**
     * Set in initData, which BaseCompatActivity runs during onCreate, so it exists before any back
     * key press arrives.
     */
    private LocalMatrixDetailFragment fragment;

    public static void start(Context context, String publisherId) {
        context.startActivity(new Intent(context, LocalMatrixDetailActivity.class).putExtra("extraId", publisherId));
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
        fragment = new LocalMatrixDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extraId", getIntent().getStringExtra("extraId"));
        fragment.setArguments(bundle);
        // A fresh fragment is added on each onCreate, and the layout must contain a view whose id
        // is named "content".
        getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless the fragment closes
        // it.
        fragment.onBackPress();
    }
}
