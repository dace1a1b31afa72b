/*
 * Centered dialog with cancel and confirm buttons and a "no hint" checkbox. The title and confirm
 * text can be set before or after the dialog is created. They are kept in fields and applied in
 * onCreate, or written straight to the views once those are bound. Both buttons dismiss the dialog
 * and then notify the Listener. The checkbox reports its state without closing the dialog. Every
 * dismissal unchecks the checkbox again.
 */
package app.selmera.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.selmera.base.R;
import app.selmera.base.R2;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class NetWorkEnvironmentDialog extends Dialog {

    @BindView(R2.id.title)
    TextView mTvTitle;
    @BindView(R2.id.beCancel)
    Button beCancel;
    @BindView(R2.id.beSure)
    Button beSure;
    @BindView(R2.id.no_hint_button)
    CheckBox beAgainShow;
    private Context context;
    private Listener listener;
    private int sureTextRes;
    private String titleText;

    /**
     * onCreate later turns cancelling off, so this true holds only until the dialog is first
     * created.
     */
    public NetWorkEnvironmentDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    /**
     * 0 counts as not set, because onCreate skips a zero resource.
     */
    public void setSureText(@StringRes int res) {
        sureTextRes = res;
        if (beSure != null) {
            beSure.setText(res);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null counts as not set; onCreate applies only a non-null title.
     */
    public void setTitleText(String text) {
        titleText = text;
        if (mTvTitle != null) {
            mTvTitle.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.base_dialog_no_wifi, null));
        // Must follow setContentView: the binding looks views up under the window's decor view and
        // throws if a required id is absent.
        ButterKnife.bind(this);
        if (sureTextRes != 0) {
            beSure.setText(sureTextRes);
        }
        if (titleText != null) {
            mTvTitle.setText(titleText);
        }
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Fixed width of 324 dp converted to pixels; the height wraps the content.
        lp.width = ScreenUtil2.dpToPxWithContext(context, 324.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Overrides the constructor's setting: once created, neither the back key nor an outside
        // touch closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // setChecked does not count as a click, so this reset does not reach
                // onNoHintChecked.
                beAgainShow.setChecked(false);
            }
        });

    }

    @OnClick({R2.id.beCancel, R2.id.beSure, R2.id.no_hint_button})
    public void onViewClicked(View view) {
        // Both buttons dismiss before calling the listener. With no listener set, they only
        // dismiss.
        int i = view.getId();
        if (i == R.id.beCancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (i == R.id.beSure) {
            dismiss();
            if (listener != null) {
                listener.onSure();
            }
        } else if (i == R.id.no_hint_button) {
            if (listener != null) {
                // The checkbox has already toggled when the click is delivered, so this is the new
                // state.
                listener.onNoHintChecked(beAgainShow.isChecked());
            }
        }
    }

    public interface Listener {
        void onCancel();

        void onSure();

        void onNoHintChecked(boolean isChecked);
    }
}
