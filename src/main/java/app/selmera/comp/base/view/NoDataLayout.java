/*
 * Wraps an inflated empty-state layout so it fills this centered LinearLayout, and exposes setters
 * that change that layout's message, its image above the text, colors, text size and click
 * handling. Every constructor funnels into the four-argument one, which uses web_no_data_layout
 * unless another layout id is given. Any layout passed must contain a TextView with id no_data_tv,
 * because every method writes to it. Both show methods set the same default image and the fixed
 * placeholder text.
 */
package app.selmera.comp.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.selmera.comp.base.R;
import app.selmera.comp.base.util.ResourceUtil;

@Deprecated
public class NoDataLayout extends LinearLayout {
    private TextView noDataTextView;
    private View rootView;
    private Context context;

    public NoDataLayout(Context context) {
        this(context, null);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, R.layout.web_no_data_layout);
    }

    public NoDataLayout(Context context, int layoutId) {
        this(context, null, 0, layoutId);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated without a parent, so the layout's own root layout params are dropped; the
        // match-parent params built next take their place.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        noDataTextView = rootView.findViewById(R.id.no_data_tv);
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        addView(rootView, params);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Clears the text's top margin and adds a RelativeLayout rule such as centering; the cast on
     * the next line needs the text view's parent in the inflated layout to be a RelativeLayout, or
     * it throws ClassCastException.
     */
    public void addTextRule(int verb) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noDataTextView.getLayoutParams();
        params.topMargin = 0;
        params.addRule(verb);
        noDataTextView.setLayoutParams(params);
    }
    public void showNoDataDefault() {
        setNoDataImage(R.drawable.base_ic_data_notnormal);
        noDataTextView.setText("暂无数据");
    }

    public void showNoDataMessage() {
        setNoDataImage(R.drawable.base_ic_data_notnormal);
        noDataTextView.setText("暂无数据");
    }
    public TextView getNoDataTextView() {
        return noDataTextView;
    }

    /**
     * Passing -1 for both sizes tells the three-argument overload to use the drawable's own
     * minimum width and height.
     */
    public void setNoDataImage(int resId) {
        setNoDataImage(resId, -1, -1);
    }

    public void setNoDataImage(int resId, int w, int h) {
        Drawable drawable = ResourceUtil.getDrawableWithContext(context, resId);
        // Bounds are set by hand because setCompoundDrawables draws with them; for example w = -1,
        // h = 80 with a 48x48 drawable gives bounds 0,0,48,80.
        drawable.setBounds(0, 0, w == -1 ? drawable.getMinimumWidth() : w,
                h == -1 ? drawable.getMinimumHeight() : h);
        noDataTextView.setCompoundDrawables(null, drawable, null, null);
    }

    public void setNoDataLayoutBackground(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setNoDataLayoutBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setNoDataText(CharSequence text) {
        noDataTextView.setText(text);
        // LinkMovementMethod lets ClickableSpans inside the text react to taps.
        noDataTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setNoDataText(String text, OnClickListener onClickListener) {
        noDataTextView.setText(text);
        noDataTextView.setOnClickListener(onClickListener);
    }

    public void setNoDataTextColor(int color) {
        noDataTextView.setTextColor(color);
    }

    public void setNoDataTextSize(int size) {
        noDataTextView.setTextSize(size);
    }
}
