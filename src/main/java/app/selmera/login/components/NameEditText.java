/*
 * Single-line name input with a clear button and an optional divider line. A text watcher on the
 * field forwards each event to an outside watcher if one is set. It then shows the clear button
 * only while the field holds text. Clearing the field passes through the same watcher, so the
 * button hides itself. The other methods pass hint, colour, gravity, text and cursor settings
 * straight to the inner field.
 */
package app.selmera.login.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NameEditText extends FrameLayout {


    @BindView(R2.id.login_name_edit)
    EditText mNameEdit;

    @BindView(R2.id.login_name_delete)
    ImageButton mNameDelete;

    @BindView(R2.id.line)
    View line;

    /**
     * Optional outside watcher. It is read on every event, so it can be set at any time, and it is
     * called before the clear-button update.
     */
    private TextWatcher textWatcher;

    public NameEditText(Context context) {
        super(context);
        initView(context);
    }

    public NameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NameEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = FrameLayout.inflate(context, R.layout.login_name_input_text, this);
        ButterKnife.bind(contentView);

        // 添加EditText控件的监听事件
        mNameEdit.addTextChangedListener(new TextWatcher() {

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
                    mNameDelete.setVisibility(VISIBLE);
                    mNameDelete.setClickable(true);
                } else {
                    // INVISIBLE keeps the button's space, so the text field does not move when it
                    // empties.
                    mNameDelete.setVisibility(INVISIBLE);
                    mNameDelete.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        mNameDelete.setOnClickListener(this::clearName);
    }

    private void clearName(View v) {
        this.mNameEdit.setText(null);
    }

    /**
     * true shows the line; false uses GONE, so the line also stops taking layout space.
     */
    public void showLine(boolean status) {
        if (status) {
            line.setVisibility(VISIBLE);
        } else {
            line.setVisibility(GONE);
        }
    }

    public String getName() {
        return mNameEdit.getText().toString();
    }

    /**
     * Returns the inner field itself, so callers can change it directly without going through
     * these wrappers.
     */
    public EditText getNameEdit() {
        return mNameEdit;
    }

    /**
     * Applies gravity to the inner edit field, not to this frame.
     */
    public void setGravity(int gravity) {
        mNameEdit.setGravity(gravity);
    }

    public void setHint(@StringRes int resId) {
        mNameEdit.setHint(resId);
    }

    public void setHintTextColor(@ColorRes int colorRes) {
        mNameEdit.setHintTextColor(ResourceUtil.getColor2(colorRes));
    }

    public void setName(String name) {
        mNameEdit.setText(name);
    }

    /**
     * Places the cursor after the last character.
     */
    public void setSelection() {
        mNameEdit.setSelection(mNameEdit.length());
    }

    /**
     * position must lie within the current text length, as EditText.setSelection requires.
     */
    public void setSelection(int position) {
        mNameEdit.setSelection(position);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
