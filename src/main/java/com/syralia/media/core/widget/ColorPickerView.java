package com.syralia.media.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of colour cells; touching or dragging over a cell picks its colour, which is ringed.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onReset();

        void onStartTrackingTouch(ColorPickerView view);

        void onStopTrackingTouch(ColorPickerView view);

        void onColorChanged(ColorPickerView view, int color);
    }

    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorsList(List<Integer> list) {
        colors.clear();
        colors.addAll(list);
        invalidate();
    }

    public void setSelectDefaultColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.isEmpty() || getWidth() <= 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        int index = (int) (event.getX() * colors.size() / getWidth());
        int picked = colors.get(Math.max(0, Math.min(colors.size() - 1, index)));
        if (picked != color) {
            color = picked;
            invalidate();
            if (listener != null) listener.onColorChanged(this, color);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.isEmpty()) return;
        float cell = (float) getWidth() / colors.size();
        float radius = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < colors.size(); i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            canvas.drawCircle(cx, cy, radius * 0.6f, paint);
            if (colors.get(i) == color) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.15f);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * 0.8f, paint);
            }
        }
    }
}
