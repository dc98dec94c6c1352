package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;

/**
 * The user's publishers, in the same rows as the all-subscriptions list.
 */
public class MySubScriptionFragmentAdapter extends AllSubScriptionFragmentRightAdapter {

    public MySubScriptionFragmentAdapter(Context context) {
        super(context);
    }
}
