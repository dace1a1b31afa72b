package app.selmera.base.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.ColorInt;

import java.util.Locale;

/**
 * A vertical picker wheel: the adapter's items in rows, the selected one in the middle. Dragging
 * or flinging scrolls it; when it stops it snaps to the nearest row and tells the listener that
 * row's index.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private int gravity = Gravity.CENTER;
    /** Scroll position in pixels; row i is centred at offset i * rowHeight. */
    private float offset;
    private int currentItem;
    private int visibleRows = 5;
    private float lineSpacingMultiplier = 2.2f;
    private boolean cyclic;
    private boolean alphaGradient;
    private int marginLeft;
    private int marginRight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(0xFF2A2A2A);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(0xFFA8A8A8);
        linePaint.setColor(0xFFD5D5D5);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0,
                        cyclic ? Integer.MIN_VALUE / 2 : 0, cyclic ? Integer.MAX_VALUE / 2 : (int) maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(currentItem, Math.max(0, count() - 1)));
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        scroller.forceFinished(true);
        currentItem = Math.max(0, Math.min(item, Math.max(0, count() - 1)));
        offset = currentItem * rowHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The number of rows the adapter gives, 0 without an adapter. */
    public int getItemsCount() {
        return count();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTextColorCenter(@ColorInt int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleRows = count;
        requestLayout();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setDividerColor(@ColorInt int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** A cyclic wheel goes round: after the last item comes the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Rows fade the farther they are from the middle. */
    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    /** Moves the text right by margin pixels (a negative margin moves it left). */
    public void setAdditionalMarginLeft(int margin) {
        marginLeft = margin;
        invalidate();
    }

    /** Moves the text left by margin pixels (a negative margin moves it right). */
    public void setAdditionalMarginRight(int margin) {
        marginRight = margin;
        invalidate();
    }

    /** A number as the wheel shows it, two digits at least: 3 gives "03". */
    public String formatValue(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    private float maxOffset() {
        return Math.max(0, (count() - 1) * rowHeight());
    }

    private float clamp(float value) {
        if (cyclic) return value;
        return Math.max(0, Math.min(value, maxOffset()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * visibleRows), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /** Snaps to the nearest row and reports it when it changed. */
    private void settle() {
        if (count() == 0) return;
        int row = Math.round(offset / rowHeight());
        int item = cyclic ? Math.floorMod(row, count()) : Math.max(0, Math.min(row, count() - 1));
        // A cyclic wheel's offset is brought back to the first round; it looks the same.
        offset = item * rowHeight();
        invalidate();
        if (item != currentItem) {
            currentItem = item;
            if (listener != null) listener.onItemSelected(item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        int n = count();
        int first = (int) Math.floor((offset - centerY) / row);
        int last = (int) Math.ceil((offset + centerY) / row);
        int from = cyclic ? first : Math.max(0, first);
        int to = cyclic ? last : Math.min(n - 1, last);
        for (int i = from; n > 0 && i <= to; i++) {
            Object item = adapter.getItem(cyclic ? Math.floorMod(i, n) : i);
            String text = item == null ? "" : item.toString();
            float y = centerY + i * row - offset;
            boolean center = Math.abs(y - centerY) < row / 2;
            Paint paint = center ? centerPaint : outerPaint;
            if (alphaGradient) {
                float distance = Math.min(1f, Math.abs(y - centerY) / Math.max(1f, centerY));
                paint.setAlpha((int) (255 * (1f - 0.8f * distance)));
            } else {
                paint.setAlpha(255);
            }
            float width = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - width;
            } else {
                x = (getWidth() - width) / 2f;
            }
            x += marginLeft - marginRight;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
