package app.selmera.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.selmera.base.util.KeyboardUtil;
import app.selmera.comp.base.util.ResourceUtil;

/**
 * Entry of a verification code: one box per digit over a hidden field that takes the typing. The
 * listener hears every change and, once every box is filled, that the code is complete.
 */
public class SecurityCodeView extends FrameLayout {

    private static final int CODE_LENGTH = 6;

    public interface InputCompleteListener {
        void inputComplete();

        void onContentChanged(boolean isInputComplete);
    }

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener listener;
    private int emptyBackground;
    private int filledBackground;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int gap = size / 6;
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                boolean complete = s.length() == CODE_LENGTH;
                if (listener != null) {
                    listener.onContentChanged(complete);
                    if (complete) {
                        listener.inputComplete();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far. */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clearEditText() {
        editText.setText("");
    }

    public void clearInput() {
        clearEditText();
    }

    public void clearInputDelayed(long delayMillis) {
        postDelayed(this::clearInput, delayMillis);
    }

    /** Cleared, focused and ready for typing. */
    public void resetInput() {
        clearInput();
        focusInput();
    }

    public void focusInput() {
        editText.requestFocus();
    }

    public void focusInputDelayed(long delayMillis) {
        postDelayed(this::focusInput, delayMillis);
    }

    public void showKeyboard() {
        KeyboardUtil.showKeyboardDelayed(editText);
    }

    public void showKeyboardDelayed(long delayMillis) {
        postDelayed(this::showKeyboard, delayMillis);
    }

    public void setTextColor(@ColorRes int colorRes) {
        int color = ResourceUtil.getColor2(colorRes);
        for (TextView box : boxes) {
            box.setTextColor(color);
        }
    }

    /** Backgrounds of an empty box and of a filled one. */
    public void setTextViewBackground(@DrawableRes int empty, @DrawableRes int filled) {
        emptyBackground = empty;
        filledBackground = filled;
        showDigits();
    }

    private void showDigits() {
        String code = getEditContent();
        for (int i = 0; i < CODE_LENGTH; i++) {
            boolean filled = i < code.length();
            boxes[i].setText(filled ? String.valueOf(code.charAt(i)) : "");
            int background = filled ? filledBackground : emptyBackground;
            if (background != 0) {
                boxes[i].setBackgroundResource(background);
            }
        }
    }
}
