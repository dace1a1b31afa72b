/*
 * Shows a centered dialog with cancel and confirm buttons and a toggle image, reporting each
 * choice through an optional Callback2. Both buttons dismiss before calling back; the toggle flips
 * a boolean kept in its view tag and reports the new value.
 */
package app.selmera.message.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class NetWorkVideoDialog extends Dialog {

    private Callback2 callback;

    @BindView(R2.id.beCancel)
    Button beCancel;
    @BindView(R2.id.beSure)
    Button beSure;

    @BindView(R2.id.no_hint_button)
    ImageView beAgainShow;
    protected Context context;

    public NetWorkVideoDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.message_video_dialog_no_wifi, null);
        setContentView(view);

        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is the screen minus 45dp, e.g. 945px on a 1080px screen at 3x density, and height
        // wraps the content.
        params.width = ScreenUtil2.getSystemScreenWidthWithContext(context) - ScreenUtil2.dpToPxWithContext(context, 45);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }


    @OnClick({R2.id.beCancel, R2.id.beSure, R2.id.no_hint_button})

    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.beCancel) {
            // Dismiss runs first, so the callback sees the dialog already closed.
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }

        } else if (i == R.id.beSure) {
            dismiss();
            if (callback != null) {
                callback.onSure();
            }
        } else if (i == R.id.no_hint_button) {
            Object tag = view.getTag();
            // Untagged means unchecked, so the first tap gives true, the next false, and so on;
            // image and tag are updated before the callback runs.
            boolean hint = tag == null || !(Boolean) tag;
            beAgainShow.setImageResource(hint ? R.drawable.base_ic_rect_selected : R.drawable.base_ic_rect_unselected);
            view.setTag(hint);

            if (callback != null) {
                callback.onHintChanged(hint);
            }
        }

    }

    /**
     * Receives confirm, cancel and toggle events; none is called when no callback is set.
     */
    public interface Callback2 {
        void onSure();

        void onHintChanged(boolean hint);

        void onCancel();

    }
}
