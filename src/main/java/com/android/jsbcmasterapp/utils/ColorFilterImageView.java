package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorFilterImageView extends ImageView {
    /**
     * Set when the app shows in its grey style.
     */
    public static boolean isFilter;

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
