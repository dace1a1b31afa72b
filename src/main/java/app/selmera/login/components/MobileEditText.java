/*
 * Compound phone-number input that inflates its layout into itself, binds the number field, code
 * label, clear button and code row, and exposes the raw text of each. Tapping the clear button
 * empties the number. A tap on the code row goes to the listener last given to
 * setCodeOnClickListener, or is ignored if there is none.
 */
package app.selmera.login.components;

import android.content.Context;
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

public class MobileEditText extends FrameLayout {
    @BindView(R2.id.login_mobile_edit)
    EditText mMobileEdit;

    @BindView(R2.id.login_mobile_code)
    TextView mMobileCode;

    @BindView(R2.id.login_mobile_delete)
    ImageButton mMobileDelete;

    @BindView(R2.id.login_switch_mobile_code)
    LinearLayout mMobileCodeLayout;

    private OnClickListener codeClickListener;

    public MobileEditText(Context context) {
        super(context);
        initView(context);
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = FrameLayout.inflate(context, R.layout.login_mobile_input_text, this);
        // Inflating with this as the root returns this view, so the binding looks up the children
        // inside this component. The bound fields stay null until this line runs.
        ButterKnife.bind(contentView);

        mMobileDelete.setOnClickListener(this::clearMobile);
        mMobileCodeLayout.setOnClickListener(this::onCodeClick);
    }

    private void clearMobile(View v) {
        this.mMobileEdit.setText(null);
    }

    private void onCodeClick(View v) {
        // The listener is read at click time, so it may be set at any point after construction.
        if (codeClickListener != null) {
            codeClickListener.onClick(v);
        }
    }

    public String getMobile() {
        return mMobileEdit.getText().toString();
    }

    public String getMobileCode() {
        return mMobileCode.getText().toString();
    }

    public void setCodeOnClickListener(OnClickListener listener) {
        this.codeClickListener = listener;
    }

    public void setMobileCode(String mobileCode) {
        mMobileCode.setText(mobileCode);
    }
}
