package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * The signed-in user is kept in the "user" preferences under "userId"; sign-in writes it.
 */
public class Configs {

    public static String getUserId(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getUserId(context));
    }
}
