package app.selmera.mine.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The watcher of the mine input fields: shows the field's clear button while it holds text (else
 * hides it with the given visibility) and passes every change on to the caller's watcher, if one
 * is set.
 */
final class ForwardingClearTextWatcher implements TextWatcher {

    private final View clearButton;
    private final int hiddenVisibility;
    private TextWatcher target;

    ForwardingClearTextWatcher(View clearButton, int hiddenVisibility) {
        this.clearButton = clearButton;
        this.hiddenVisibility = hiddenVisibility;
    }

    void setTarget(TextWatcher target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (target != null) {
            target.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : hiddenVisibility);
        if (target != null) {
            target.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (target != null) {
            target.afterTextChanged(s);
        }
    }
}
