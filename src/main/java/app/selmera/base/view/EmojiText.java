/*
 * A view that draws one string centred both ways, with a text size derived from its measured
 * width. Until a measure pass with a positive width has happened, or while the text is empty, it
 * draws like a plain View.
 */
package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.selmera.comp.base.util.ScreenUtil2;

public class EmojiText extends View {

    private Paint paint;
    private String text;
    /**
     * Turns true once onMeasure has seen a positive width and set the text size. It never turns
     * false again.
     */
    private boolean measured;
    private int padding;

    public EmojiText(Context context) {
        this(context, null);
    }

    public EmojiText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // 5 dp in pixels; four times this value is taken off the width to get the text size.
        padding = ScreenUtil2.dpToPxWithContext(getContext(), 5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (measured && !TextUtils.isEmpty(text)) {
            canvas.drawText(text,
                    (getWidth() - paint.measureText(text)) / 2,
                    (getHeight() - (paint.descent() + paint.ascent())) / 2,
                    paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > 0) {
            int size = getMeasuredWidth();
            // For example, a 135 px width with 5 dp at density 3 (15 px) gives a text size of 135
            // − 60 = 75 px.
            paint.setTextSize(size - padding * 4);
            measured = true;
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
