package app.selmera.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.selmera.base.databinding.BaseSearchWrapBinding;

/**
 * A search box: a hint with an icon while it is empty, the typed text with a clear icon
 * otherwise. Every change of the text and the keyboard's search action go to the listeners.
 */
public class SearchWrapView extends FrameLayout {

    /** Told about the text as it changes and about the keyboard's search action. */
    public interface SearchContentListener {
        void onContentChanged(String content);

        void onSearchAction(TextView v, int actionId);
    }

    private final BaseSearchWrapBinding binding;
    private SearchContentListener contentListener;
    private TextView.OnEditorActionListener actionListener;

    public SearchWrapView(Context context) {
        this(context, null);
    }

    public SearchWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = BaseSearchWrapBinding.inflate(LayoutInflater.from(context), this, true);
        binding.clearIcon.setVisibility(View.GONE);
        binding.clearIcon.setOnClickListener(v -> binding.searchEditText.setText(""));
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = s.length() == 0;
                binding.clearIcon.setVisibility(empty ? View.GONE : View.VISIBLE);
                binding.hintWrap.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (contentListener != null) contentListener.onContentChanged(s.toString());
            }
        });
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (contentListener != null) contentListener.onSearchAction(v, actionId);
            return actionListener != null && actionListener.onEditorAction(v, actionId, event);
        });
    }

    public EditText getSearchEt() {
        return binding.searchEditText;
    }

    public View getClearIcon() {
        return binding.clearIcon;
    }

    public void setContentListener(SearchContentListener listener) {
        contentListener = listener;
    }

    public void setSearchActionListener(TextView.OnEditorActionListener listener) {
        actionListener = listener;
    }

    public void setHint(@StringRes int hint) {
        binding.hintText.setText(hint);
    }

    /** Sets the hint and shows it when the box is empty. */
    public void showHint(@StringRes int hint) {
        setHint(hint);
        binding.hintWrap.setVisibility(binding.searchEditText.length() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setSearchIcon(@DrawableRes int icon) {
        binding.hintIcon.setImageResource(icon);
    }

    /** A disabled box shows but takes no input. */
    public void setSearchEnabled(boolean enabled) {
        binding.searchEditText.setEnabled(enabled);
        binding.searchEditText.setFocusable(enabled);
        binding.searchEditText.setFocusableInTouchMode(enabled);
    }

    /** Margins of the box in pixels: vertical above and below, horizontal at both sides. */
    public void setMargin(int vertical, int horizontal) {
        ViewGroup.LayoutParams params = binding.searchLayout.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(horizontal, vertical, horizontal, vertical);
            binding.searchLayout.setLayoutParams(params);
        }
    }
}
