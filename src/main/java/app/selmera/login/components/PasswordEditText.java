/*
 * Password input with a show/hide toggle, a clear button and a label. A text watcher forwards
 * events to an optional outside watcher and shows both buttons only while text is present. On
 * empty text it hides them and returns the field to masked mode. passwordVisible tracks the mode:
 * toggleVisibility flips it and resetVisibility forces it back to hidden. Icons from
 * setShowPwdIcon replace the default drawables, and an id of 0 means the default is used.
 */
package app.selmera.login.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PasswordEditText extends FrameLayout {

    @BindView(R2.id.login_password_edit)
    EditText mPasswordEditText;

    @BindView(R2.id.login_password_see_status)
    ImageButton mStatusButton;
    @BindView(R2.id.login_password_delete)
    ImageButton mPasswordDelete;
    @BindView(R2.id.login_password_label)
    TextView mLabelText;

    /**
     * true while the text is shown in plain form; the field starts masked.
     */
    private boolean passwordVisible = false;
    /**
     * Zero until setShowPwdIcon is called, so the toggle falls back to the built-in icons.
     */
    private int hideIconRes;
    private int showIconRes;

    private TextWatcher textWatcher;

    public PasswordEditText(Context context) {
        super(context);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = FrameLayout.inflate(context, R.layout.login_password_input_text, this);
        ButterKnife.bind(contentView);

        // 添加EditText控件的监听事件
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }

                if (s.length() > 0) {
                    mStatusButton.setVisibility(VISIBLE);
                    mPasswordDelete.setVisibility(VISIBLE);
                } else {
                    // GONE, so neither button takes layout space while the field is empty.
                    mStatusButton.setVisibility(GONE);
                    mPasswordDelete.setVisibility(GONE);

                    // Emptying the field, by deleting or through clearPassword, re-masks it, so
                    // new input starts hidden.
                    resetVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        mStatusButton.setOnClickListener(this::toggleVisibility);
        mPasswordDelete.setOnClickListener(this::clearPassword);
    }

    private void toggleVisibility(View v) {
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        if (passwordVisible) {
            passwordVisible = false;
            mStatusButton.setImageResource(hideIconRes != 0 ? hideIconRes : R.drawable.icon_hind_pwd);
            mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            mStatusButton.setImageResource(showIconRes != 0 ? showIconRes : R.drawable.icon_show_pwd);
            mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mPasswordEditText.setSelection(mPasswordEditText.getText().toString().length());
    }

    private void clearPassword(View v) {
        this.mPasswordEditText.setText(null);

        resetVisibility();
    }

    /**
     * GONE, so the label's space is removed as well.
     */
    public void hideLabel() {
        mLabelText.setVisibility(GONE);
    }

    public void resetVisibility() {
        // 恢复为隐藏密码的状态
        this.passwordVisible = false;
        mStatusButton.setImageResource(hideIconRes != 0 ? hideIconRes : R.drawable.icon_hind_pwd);
        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Returns the raw text whether or not it is currently masked.
     */
    public String getPassword() {
        return mPasswordEditText.getText().toString();
    }

    public void setDeleteIcono(@DrawableRes int iconRes) {
        this.mPasswordDelete.setImageResource(iconRes);
    }

    /**
     * Affects only the edit field; the toggle and clear buttons keep their click handlers.
     */
    public void setEditStatus(boolean enable) {
        mPasswordEditText.setEnabled(enable);
    }

    public void setHintText(@StringRes int resId) {
        mPasswordEditText.setHint(resId);
    }

    public void setHintText(String hint) {
        mPasswordEditText.setHint(hint);
    }

    public void setHintTextColor(@ColorRes int colorRes) {
        mPasswordEditText.setHintTextColor(getResources().getColor(colorRes));
    }

    /**
     * Stores both icons and shows the hide icon at once.
     */
    public void setShowPwdIcon(@DrawableRes int hideIcon, @DrawableRes int showIcon) {
        hideIconRes = hideIcon;
        showIconRes = showIcon;
        mStatusButton.setImageResource(hideIcon);
    }

    public void setTextColor(@ColorRes int colorRes) {
        mPasswordEditText.setTextColor(getResources().getColor(colorRes));
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
