package app.selmera.base.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.selmera.base.R;
import butterknife.ButterKnife;

/**
 * A toolbar that is a search box: the avatars of the picked items scroll at its left, the box
 * fills the rest and a text button sits at the right.
 */
public class ToolbarSearchView extends FrameLayout {

    View toolbarStatusView;
    public LinearLayout toolbarAvatarLl;
    public HorizontalScrollView toolbarAvatarHs;
    public SearchWrapView toolbarSearchView;
    TextView toolbarRTxt;
    View toolbarShadow;

    public ToolbarSearchView(Context context) {
        this(context, null);
    }

    public ToolbarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_view_toolbar_search, this);
        ButterKnife.bind(this);
    }

    public ToolbarSearchView setOnRightClickListener(View.OnClickListener listener) {
        toolbarRTxt.setOnClickListener(listener);
        return this;
    }

    public ToolbarSearchView setSearchListener(SearchWrapView.SearchContentListener listener) {
        toolbarSearchView.setContentListener(listener);
        return this;
    }

    public ToolbarSearchView setSearchHint(@StringRes int hint) {
        toolbarSearchView.showHint(hint);
        return this;
    }

    public ToolbarSearchView setRightText(CharSequence text) {
        toolbarRTxt.setText(text);
        return this;
    }

    public ToolbarSearchView setMaxLength(int maxLength) {
        toolbarSearchView.getSearchEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }
}
