package app.selmera.mine.components;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.selmera.mine.databinding.MineMobileInputText2Binding;

/**
 * Phone number field: the dialing code on the left (a tap goes to the code listener, which picks a
 * country), the number, and a clear button shown while a number is typed.
 */
public class MobileEditText2 extends FrameLayout {

    private final MineMobileInputText2Binding binding;
    private final ForwardingClearTextWatcher textWatcher;
    private OnClickListener codeClickListener;

    public MobileEditText2(Context context) {
        this(context, null);
    }

    public MobileEditText2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileEditText2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = MineMobileInputText2Binding.inflate(LayoutInflater.from(context), this, true);
        binding.deleteButton.setVisibility(INVISIBLE);
        binding.deleteButton.setOnClickListener(v -> binding.editText.setText(null));
        binding.switchCodeContainer.setOnClickListener(v -> {
            if (codeClickListener != null) {
                codeClickListener.onClick(v);
            }
        });
        textWatcher = new ForwardingClearTextWatcher(binding.deleteButton, INVISIBLE);
        binding.editText.addTextChangedListener(textWatcher);
    }

    public String getMobile() {
        return binding.editText.getText().toString();
    }

    public String getMobileCode() {
        return binding.codeText.getText().toString();
    }

    public void setMobileCode(String mobileCode) {
        binding.codeText.setText(mobileCode);
    }

    public void setCodeOnClickListener(OnClickListener listener) {
        this.codeClickListener = listener;
    }

    public void setHintText(String hint) {
        binding.editText.setHint(hint);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher.setTarget(textWatcher);
    }
}
