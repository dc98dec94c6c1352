package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;

import com.android.jsbcmasterapp.Res;

/**
 * The media page's publisher strip: photo and title of each publisher.
 */
public class MediaAdapter extends AllSubScriptionFragmentRightAdapter {

    public MediaAdapter(Context context) {
        super(context);
        layoutId = Res.getLayoutID("media_item");
    }
}
