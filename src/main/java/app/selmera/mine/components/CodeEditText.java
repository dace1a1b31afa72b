package app.selmera.mine.components;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.selmera.mine.R;
import app.selmera.mine.databinding.MineCodeInputTextBinding;

/**
 * Verification code field with a clear button and a "get code" text that counts down 60 seconds
 * after a code was sent; while it counts, and while setCountDownClick(false) holds, it takes no
 * clicks.
 */
public class CodeEditText extends FrameLayout {

    private static final long COUNT_DOWN_MILLIS = 60_000L;

    private final MineCodeInputTextBinding binding;
    private final ForwardingClearTextWatcher textWatcher;
    private OnClickListener countDownClickListener;
    private CountDownTimer timer;
    private boolean countDownClickable = true;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = MineCodeInputTextBinding.inflate(LayoutInflater.from(context), this, true);
        binding.countDownText.setText(R.string.mine_get_verify_code);
        binding.codeDeleteButton.setVisibility(INVISIBLE);
        binding.codeDeleteButton.setOnClickListener(v -> clearCode());
        binding.countDownText.setOnClickListener(v -> {
            if (countDownClickable && timer == null && countDownClickListener != null) {
                countDownClickListener.onClick(v);
            }
        });
        textWatcher = new ForwardingClearTextWatcher(binding.codeDeleteButton, INVISIBLE);
        binding.codeEditText.addTextChangedListener(textWatcher);
    }

    public String getCode() {
        return binding.codeEditText.getText().toString();
    }

    public void setCode(String code) {
        binding.codeEditText.setText(code);
    }

    public void clearCode() {
        binding.codeEditText.setText(null);
    }

    public void clear() {
        clearCode();
    }

    /** Clears the typed code and gives the field the focus for a new try. */
    public void resetCode() {
        clearCode();
        binding.codeEditText.requestFocus();
    }

    public void setEditStatus(boolean enable) {
        binding.codeEditText.setEnabled(enable);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher.setTarget(textWatcher);
    }

    public void setCountDownTextColor(@ColorRes int colorRes) {
        binding.countDownText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCountDownClick(boolean clickable) {
        countDownClickable = clickable;
    }

    public void setCountDownTextClickListener(OnClickListener listener) {
        countDownClickListener = listener;
    }

    public void startCountDown() {
        stopCountDown();
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.countDownText.setText(getContext().getString(R.string.mine_count_down_seconds,
                        (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                timer = null;
                binding.countDownText.setText(R.string.mine_get_verify_code);
            }
        }.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        binding.countDownText.setText(R.string.mine_get_verify_code);
    }
}
