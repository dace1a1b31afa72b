/*
 * Binds SettingPasswordActivity's four views by id, including the phone text, code field, password
 * field and next button, and routes debounced next-button clicks to clickCompileButton. unbind
 * nulls the fields and removes that listener.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;
import app.selmera.mine.components.CodeEditText;
import app.selmera.mine.components.PasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 *       设置密码
 */
public class SettingPasswordActivity_ViewBinding implements Unbinder {
    private SettingPasswordActivity target;

    /**
     * Kept only so unbind can remove the click listener from the next button.
     */
    private View nextButtonView;

    @UiThread
    public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
        // Uses the window's decor view as the search root, so the layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has an unexpected view type, so a layout
        // mismatch fails at bind time instead of later.
        target.mShowTextView = Utils.findRequiredViewAsType(source, R.id.mine_show_phone_text, "field 'mShowTextView'", TextView.class);
        target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.mine_code_edit_text, "field 'mCodeEditText'", CodeEditText.class);
        view = Utils.findRequiredView(source, R.id.mine_next_button, "field 'mCompileButton' and method 'clickCompileButton'");
        target.mCompileButton = Utils.castView(view, R.id.mine_next_button, "field 'mCompileButton'", Button.class);
        nextButtonView = view;
        // Debounced, so a fast double tap on the next button submits the password once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCompileButton();
            }
        });
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.mine_password_edit_text, "field 'mPasswordEditText'", PasswordEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPasswordActivity target = this.target;
        // A repeated unbind throws, because target became null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mShowTextView = null;
        target.mCodeEditText = null;
        target.mCompileButton = null;
        target.mPasswordEditText = null;

        // Detaches the listener, which holds the activity, before dropping the view reference.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
