/*
 * SurfaceView that, once setPreviewSize has been called, measures to exactly that size and gives
 * its surface the same fixed buffer size; before that it measures like a normal SurfaceView.
 */
package com.syralia.media.core.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

public class AutoFitSurfaceView extends SurfaceView {

    /**
     * -1 marks "not set"; both must be set before onMeasure uses them.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public AutoFitSurfaceView(Context context) {
        this(context, null);
    }

    public AutoFitSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AutoFitSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Sets the surface buffer size and the measured size together, then requests layout so
     * onMeasure runs again with the new values.
     */
    public void setPreviewSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use the fixed preview size once both dimensions are set
        if (-1 != fixedWidth && -1 != fixedHeight) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
