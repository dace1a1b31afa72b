package app.selmera.mine.components;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.selmera.mine.R;
import app.selmera.mine.databinding.MinePasswordInputTextBinding;

/**
 * Password field with a clear button and a button that shows or masks the typed password.
 */
public class PasswordEditText extends FrameLayout {

    private final MinePasswordInputTextBinding binding;
    private final ForwardingClearTextWatcher textWatcher;
    private boolean masked = true;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = MinePasswordInputTextBinding.inflate(LayoutInflater.from(context), this, true);
        binding.deleteButton.setVisibility(GONE);
        binding.deleteButton.setOnClickListener(v -> binding.passwordEdit.setText(null));
        binding.seeStatusButton.setOnClickListener(v -> setDefaultPwdStatus(!masked));
        textWatcher = new ForwardingClearTextWatcher(binding.deleteButton, GONE);
        binding.passwordEdit.addTextChangedListener(textWatcher);
        setDefaultPwdStatus(true);
    }

    /** true masks the password (the default), false shows it as typed. */
    public void setDefaultPwdStatus(boolean masked) {
        this.masked = masked;
        binding.seeStatusButton.setImageResource(masked ? R.drawable.icon_hind_pwd : R.drawable.icon_show_pwd);
        binding.passwordEdit.setTransformationMethod(masked
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        binding.passwordEdit.setSelection(binding.passwordEdit.getText().length());
    }

    public String getPassword() {
        return binding.passwordEdit.getText().toString();
    }

    public void setEditStatus(boolean enable) {
        binding.passwordEdit.setEnabled(enable);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher.setTarget(textWatcher);
    }
}
