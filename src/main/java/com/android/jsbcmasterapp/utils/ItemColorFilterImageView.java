/*
 * Draws the image as usual, then strokes a rectangle over the view's bounds using a paint whose
 * color setBorderColor changes.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a border drawn around it in the given color.
 */
public class ItemColorFilterImageView extends ImageView {
    private Paint borderPaint = new Paint();

    public ItemColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp wide, for example 8 pixels at density 2, and half of it lies outside
        // the bounds and is clipped.
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        // Color 0 is fully transparent, so no border shows until setBorderColor is called.
        borderPaint.setColor(0);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }
}
