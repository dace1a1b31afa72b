/*
 * Draws a vertical letter index, A to Z plus "#", splitting the padded height into equal slots.
 * dispatchTouchEvent maps the touch y to a slot, and on each change of slot reports the letter to
 * the listener and the optional preview TextView and redraws. onDraw highlights that slot with a
 * circle. Lifting or cancelling clears the highlight and hides the preview. Unless setTextSize was
 * called, the first draw grows the text until a letter fills about half a slot.
 */
package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母导航列表
 */
public class SideBar extends View {

    private LetterChangedListener listener;

    private List<String> letters = new ArrayList<>();

    private TextView letterView;

    /**
     * 25 acts as the marker that onDraw should auto-size the text.
     */
    private int textSize = 25;
    private boolean textSizeSet = false;

    /**
     * -1 means no slot is highlighted.
     */
    private int lastIndex = -1;

    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Case-insensitive lookup returning -1 when nothing matches; "*" returns 0, but only for a
     * non-empty list. Example: "c" in the default list gives 2.
     */
    public static int findLetterIndex(String letter, List<String> letters) {
        for (int i = 0; i < letters.size(); i++) {
            if (letter.equalsIgnoreCase("*")) {
                return 0;
            }
            if (letter.equalsIgnoreCase(letters.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setAntiAlias(true);
        setStyle(0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // y is taken relative to the top padding and scaled by slot count. Example: content height
        // 540, 27 letters, y 100 gives 100/540*27 = 5, so "F".
        float y = event.getY() - getPaddingTop();
        int oldIndex = lastIndex;
        LetterChangedListener listener = this.listener;
        int index = (int) (y / (getHeight() - getPaddingBottom() - getPaddingTop()) * letters.size());
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            // Repeats within the same slot and indexes outside 0..size-1 are ignored, so the
            // listener fires once per new letter.
            if (oldIndex != index && index >= 0 && index < letters.size()) {
                if (listener != null) {
                    listener.onLetterChanged(letters.get(index));
                }
                if (null != letterView) {
                    letterView.setText(letters.get(index));
                    letterView.setVisibility(VISIBLE);
                }
                lastIndex = index;
                invalidate();
            }
        } else {
            lastIndex = -1;
            invalidate();
            if (null != letterView) {
                letterView.setVisibility(INVISIBLE);
            }
        }
        // Always true, so the view consumes every touch event it receives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        paint.getTextBounds("A", 0, 1, textBounds);
        int width = getWidth();
        int pT = getPaddingTop();
        // Slot height: the padded height minus one letter height, divided by the letter count.
        float h = (getHeight() - getPaddingTop() - getPaddingBottom() - textBounds.height()) * 1.0f / letters.size();
        // The do-while raises textSize at least once, so it leaves 25 and auto-sizing happens only
        // on the first draw. Bounds are measured before each increment, so the final size is one
        // step past the first that reaches h / 2 - 2.
        if (!textSizeSet && textSize == 25) {
            do {
                paint.getTextBounds("A", 0, 1, textBounds);
                paint.setTextSize(textSize++);
            } while (textBounds.height() < h / 2 - 2);
        }

        float baseY = 0;
        for (int index = 0; index < letters.size(); ++index) {
            // Each letter's baseline sits at the bottom of its slot, pT + h * (index + 1).
            baseY = pT + h * index;
            baseY += h;
            if (index == lastIndex) {
                paint.setColor(Color.parseColor("#F43579"));
                // The highlight circle has radius h / 2, centred half a letter height above the
                // baseline; text is then drawn white on top.
                canvas.drawCircle(width / 2.0f, baseY - textBounds.height() / 2.0f, h / 2, paint);
                paint.setColor(Color.parseColor("#ffffff"));
            } else {
                paint.setColor(Color.parseColor("#333333"));
            }
            // Centres the letter horizontally using its measured width.
            float x = width / 2.0f - paint.measureText(letters.get(index)) / 2.0f;
            canvas.drawText(letters.get(index), x, baseY, paint);
        }
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    // style 为 1 时 # 放在首位，否则放在末尾
    public void setStyle(int style) {
        // Cleared first so repeated calls never accumulate; either style leaves 27 entries.
        letters.clear();
        for (int c = 'A'; c <= 'Z'; ++c) {
            letters.add(String.valueOf((char) c));
        }
        if (style == 1) {
            letters.add(0, "#");
        } else {
            letters.add("#");
        }
    }

    public void setTextSize(int size) {
        // Marks the size as caller-chosen so onDraw skips auto-sizing; the sp value is converted
        // to pixels with the application context.
        textSizeSet = true;
        textSize = ScreenUtil2.spToPxWithContext(BaseApplication.getContext(), size);
    }

    public void setTextView(TextView tv) {
        this.letterView = tv;
    }

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideBar(Context context) {
        super(context);
        initPaint(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }
}
