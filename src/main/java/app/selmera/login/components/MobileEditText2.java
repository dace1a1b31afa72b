/*
 * Phone-number input that regroups digits with spaces as the user types and keeps the cursor
 * beside the same digit. A text watcher on the field forwards every event to an optional outside
 * watcher. It shows the clear button only while text is present and rewrites the text when its
 * spacing is wrong. The rewrite calls setText, which re-enters the same watcher; a flag makes that
 * echo only place the cursor. setMobile and the clear button also pass through this watcher.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MobileEditText2 extends FrameLayout {
    @BindView(R2.id.login_mobile_edit)
    EditText mMobileEdit;

    @BindView(R2.id.login_mobile_code)
    TextView mMobileCode;

    @BindView(R2.id.login_mobile_delete)
    ImageButton mMobileDelete;

    @BindView(R2.id.login_switch_mobile_code)
    LinearLayout mMobileCodeLayout;

    private OnClickListener codeClickListener;

    /**
     * Optional outside watcher. It receives every event, including those caused by the
     * reformatting setText, because forwarding happens before the echo check.
     */
    private TextWatcher textWatcher;

    public MobileEditText2(Context context) {
        super(context);
        initView(context);
    }

    public MobileEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileEditText2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = FrameLayout.inflate(context, R.layout.login_mobile_input_text_2, this);
        ButterKnife.bind(contentView);

        // 添加EditText控件的监听事件
        mMobileEdit.addTextChangedListener(new TextWatcher() {
            // Set just before the reformatting setText, so the nested onTextChanged that setText
            // triggers takes the cursor-only branch.
            private boolean isChanged = false;
            private int location = 0;
            // Change in the number of spaces ahead of the cursor caused by regrouping, e.g. +1
            // when a space is inserted before it.
            private int tempSelection = 0;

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
                    mMobileDelete.setVisibility(VISIBLE);
                    mMobileDelete.setClickable(true);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift as the field empties.
                    mMobileDelete.setVisibility(INVISIBLE);
                    mMobileDelete.setClickable(false);
                }

                // The echo of setText below only moves the cursor and is not reformatted.
                if (isChanged) {
                    isChanged = false;

                    int index;
                    index = location + tempSelection;
                    if (index > s.length()) {
                        index = s.length();
                    }
                    // 走到这了如果指针移动到空格的后面一位，在把指针往前置一位
                    if (index > 0) {
                        if (s.charAt(index - 1) == ' ') {
                            index -= 1;
                        }
                    }
                    mMobileEdit.setSelection(index);
                    return;
                }
                StringBuilder str = new StringBuilder(s);
                // 判断光标在第几位
                location = mMobileEdit.getSelectionStart();
                int index = 0;
                // 判断光标位置前有几个空格
                for (int i = 0; i < location; i++) {

                    if (i <= str.length() - 1) {
                        if (str.charAt(i) == ' ') {
                            index++;
                        }
                    }
                }
                // 把现在edittext控件中的空格去掉
                String digits = str.toString().replace(" ", "");
                // Grouping by digit count: 7–8 gives 2+rest, 9 gives 3+6, 10 gives 2-4-4, 11 gives
                // 3-4-4 and 12 gives 2-5-5. The second insert index already counts the first
                // space. Any other length gets no spaces.
                str = new StringBuilder(digits);
                // 检查数字长度是否合适
                if (digits.length() == 7 || digits.length() == 8) {
                    str.insert(2, " ");
                } else if (digits.length() == 9) {
                    str.insert(3, " ");
                } else if (digits.length() == 10) {
                    str.insert(2, " ");
                    str.insert(7, " ");
                } else if (digits.length() == 11) {
                    str.insert(3, " ");
                    str.insert(8, " ");
                } else if (digits.length() == 12) {
                    str.insert(2, " ");
                    str.insert(8, " ");
                }

                // 计算当前空格个数
                int index2 = 0;
                for (int i = 0; i < location; i++) {

                    // After regrouping, the text can be shorter than the old cursor position, so
                    // positions past its end are not counted.
                    if (i <= str.length() - 1) {
                        if (str.charAt(i) == ' ') {
                            index2++;
                        }
                    }
                }
                // 对比删除/输入号码后的空格变化
                tempSelection = index2 - index;

                // Rewrites only when the spacing differs. Example: typing an 11th digit at the end
                // of "12 3456 7890" gives location 13. There are two spaces before it both before
                // and after regrouping to "123 4567 8901", so tempSelection is 0 and the echo puts
                // the cursor at 13.
                if (!str.toString().equals(s.toString())) {
                    isChanged = true;
                    mMobileEdit.setText(str.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });

        mMobileDelete.setOnClickListener(this::clearMobile);
        mMobileCodeLayout.setOnClickListener(this::onCodeClick);
    }

    private void clearMobile(View v) {
        // Passing null empties the field through the watcher, which then hides the clear button.
        this.mMobileEdit.setText(null);
    }

    private void onCodeClick(View v) {
        if (codeClickListener != null) {
            codeClickListener.onClick(v);
        }
    }

    /**
     * Returns the displayed text, including any grouping spaces the watcher inserted.
     */
    public String getMobile() {
        return mMobileEdit.getText().toString();
    }

    public String getMobileCode() {
        return mMobileCode.getText().toString();
    }

    public void setCodeOnClickListener(OnClickListener listener) {
        this.codeClickListener = listener;
    }

    public void setMobile(String mobile) {
        this.mMobileEdit.setText(mobile);
    }

    public void setMobileCode(String mobileCode) {
        mMobileCode.setText(mobileCode);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
