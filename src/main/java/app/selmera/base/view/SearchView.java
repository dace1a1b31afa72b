/*
 * Draws an editable search field as a rounded rectangle filled with a background color. While the
 * field holds no text, it draws a search icon followed by a placeholder string, centered as one
 * group. Color, background and size come from base_SearchView attributes with built-in defaults,
 * and the icon is loaded on attach and dropped on detach.
 */
package app.selmera.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.LogUtils;

public class SearchView extends AppCompatEditText implements View.OnFocusChangeListener {
    private Paint paint;
    private float textSize;
    private String hintText;
    private int hintColor;
    private int backgroundColor;
    private Drawable searchIcon;
    private String placeholderText;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.base_SearchView);
        hintText = ta.getString(R.styleable.base_SearchView_base_text);
        // Falls back to a grey placeholder color and a white background when the attributes are
        // absent.
        hintColor = ta.getColor(R.styleable.base_SearchView_base_color, 0xff848484);
        backgroundColor = ta.getColor(R.styleable.base_SearchView_base_bgcolor, Color.WHITE);
        // Default size is 14sp converted to pixels plus 0.5; the same value sizes both the
        // placeholder text and the square icon.
        textSize = ta.getDimension(R.styleable.base_SearchView_base_size, ScreenUtil2.spToPxWithContext(context,14) + 0.5f);
        ta.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(hintColor);
        // Horizontal padding of 30dp keeps typed text clear of the rounded corners.
        setPadding(ScreenUtil2.dpToPxWithContext(context, 30), ScreenUtil2.dpToPxWithContext(context, 10), ScreenUtil2.dpToPxWithContext(context, 30), ScreenUtil2.dpToPxWithContext(context, 10));
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The placeholder drawn in onDraw is always this string resource; hintText read from
        // attributes is not used for drawing.
        placeholderText = getContext().getResources().getString(R.string.search_menu_title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded again on each attach because onDetachedFromWindow sets it to null.
        if (searchIcon == null) {
            searchIcon = getResources().getDrawable(R.drawable.base_ic_search);
            searchIcon.setBounds(0, 0, (int) textSize, (int) textSize);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (searchIcon != null) {
            searchIcon.setCallback(null);
            searchIcon = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The background is filled before super.onDraw so that the typed text and cursor are drawn
        // on top of it.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(),5), ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(),5), paint);
        super.onDraw(canvas);
        paint.setColor(hintColor);
        if (getText().toString().length() == 0) {
            float textWidth = paint.measureText(placeholderText);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // Centers the icon, an 8px gap and the text as one group; e.g. width 300, textSize 42,
            // textWidth 100 gives iconLeft (300−42−100−8)/2 = 75.
            float iconLeft = (getWidth() - textSize - textWidth - 8) / 2;
            float iconTop = (getHeight() - textSize) / 2;
            canvas.save();
            // Adding the scroll offsets keeps the placeholder fixed in the visible area when the
            // EditText content is scrolled.
            canvas.translate(getScrollX() + iconLeft, getScrollY() + iconTop);
            if (null != searchIcon) {
                searchIcon.draw(canvas);
            }
            // The baseline sits at the bottom of the vertically centered text box minus its
            // descent, and iconTop is subtracted because the canvas is already moved down by
            // iconTop.
            canvas.drawText(placeholderText, textSize + 8, (getHeight() - (getHeight() - textHeight) / 2) - paint.getFontMetrics().bottom - iconTop, paint);
            canvas.restore();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.logDebug("has focus:" + hasFocus);
    }
}
