/*
 * Shows a cancelable, centered dialog with a phone number and cancel and confirm buttons. onCreate
 * inflates the layout, binds the views and sizes the window. Confirm closes the dialog and then
 * calls the optional OnSureListener; cancel only closes it. phoneTv is set only by
 * ButterKnife.bind in onCreate, so setPhone has to run after the dialog has been created, for
 * example after show().
 */
package app.selmera.contact.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.contact.R;
import app.selmera.contact.R2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CallDialog extends Dialog {
    /**
     * Kept so onCreate can inflate the layout and measure the screen with the same context passed
     * to the constructor.
     */
    private Context context;
    /**
     * May stay null; confirm then only dismisses.
     */
    private OnSureListener listener ;


    @BindView(R2.id.beCancel)
    Button beCancel;
    @BindView(R2.id.beSure)
    Button beSure;
    @BindView(R2.id.phone)
    TextView phoneTv;


    public CallDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }


    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }


    /**
     * Throws if called before onCreate, because phoneTv is still null then.
     */
    public void setPhone(String phone){
        phoneTv.setText(phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.contact_dialog_call_phone, null));
        // Must follow setContentView, since the binding looks up views in the window's decor view.
        ButterKnife.bind(this);


        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Leaves 60dp of margin in total; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 180 = 900px.
        lp.width = ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, 60.0F); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @OnClick({R2.id.beCancel, R2.id.beSure})
    public void onViewClicked(View view) {
        if (view.getId()== R.id.beCancel) {
            dismiss();
        }else if (view.getId() == R.id.beSure){
            // Dismisses before notifying, so the listener runs with the dialog already closed.
            dismiss();
            if (listener != null){
                listener.onSure();
            }

        }
    }

    public interface OnSureListener {
       void onSure();
    }

}
