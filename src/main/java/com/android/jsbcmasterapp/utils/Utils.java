package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class Utils {

    public static void showSoftKeyBoard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The color with its alpha scaled by fraction (0 transparent, 1 unchanged).
     */
    public static int changeAlpha(int color, float fraction) {
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Puts the drawable on one side of the text: 0 left, 1 top, 2 right, 3 bottom. Id 0 removes it.
     */
    public static void setDrawable(Context context, int direction, TextView textView, int resId) {
        Drawable drawable = resId == 0 ? null : context.getResources().getDrawable(resId);
        Drawable[] drawables = new Drawable[4];
        drawables[direction] = drawable;
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Measured width (type 0) or height (otherwise) of the view as it wraps its content.
     */
    public static int getSize(View view, int type) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return type == 0 ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }
}
