/*
 * Shows a 150dp square, non-cancellable recording popup whose icon tracks voice volume and
 * switches to a cancel icon and tip while cancelling is on. Its views are bound in onCreate, so
 * setCancelState, setVolume and dismiss assume show() has already created the dialog; setDuration
 * checks for null instead.
 */
package app.selmera.message.mvp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MicDialog extends Dialog {

    private Activity activity;
    @BindView(R2.id.iv_mic)
    ImageView mVolumeIv;
    @BindView(R2.id.tv_duration)
    TextView mDurationTv;
    @BindView(R2.id.tv_tip)
    TextView mTipTv;

    private boolean cancelling;

    public MicDialog(Activity activity) {
        super(activity, R.style.Base_Dialog_Common_BackgroundDimDisabled);
        this.activity = activity;
        this.setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        params.width = ScreenUtil2.dpToPxWithContext(activity, 150f);
        params.height = ScreenUtil2.dpToPxWithContext(activity, 150f);
        // Vertical offset from the centered position is 30% of the screen width, e.g. 324px on a
        // 1080px-wide screen.
        params.y = (int) (ScreenUtil2.getSystemScreenWidthWithContext(activity) * 0.3);

        window.setAttributes(params);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(activity).inflate(R.layout.message_dialog_mic, null);
        setContentView(view);

        // Binding must follow setContentView because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);
    }

    public void setCancelState(boolean cancelling) {
        this.cancelling = cancelling;
        if (cancelling) {
            mVolumeIv.setImageResource(R.drawable.message_ic_record_cancel);
            mTipTv.setText(R.string.message_send_audio_cancel);
        } else {
            mVolumeIv.setImageResource(R.drawable.message_ic_record_0);
            mTipTv.setText(R.string.message_send_audio);
        }
    }

    /**
     * 设置当前声音大小
     *
     * @param volume value of 1...10
     */
    public void setVolume(int volume) {
        // While cancelling, volume updates are ignored so the cancel icon stays. Zero is raised to
        // 1 and values over 10 lowered to 10, then drawable message_ic_record_N is found by name,
        // e.g. 12 shows message_ic_record_10.
        if (cancelling) {
            return;
        }
        if (volume == 0) {
            volume = 1;
        }
        if (volume > 10) {
            volume = 10;
        }
        int res = activity.getResources().getIdentifier("message_ic_record_" + volume, "drawable", activity.getPackageName());
        Drawable drawable = activity.getResources().getDrawable(res);
        mVolumeIv.setImageDrawable(drawable);
    }

    public boolean isCancelling() {
        return cancelling;
    }

    public void resetDuration() {
        setDuration("0:00");
    }

    @Override
    public void dismiss() {
        // Icon and tip go back to the normal recording state so the next show does not start with
        // the cancel look.
        mVolumeIv.setImageResource(R.drawable.message_ic_record_0);
        mTipTv.setText(R.string.message_send_audio);
        super.dismiss();
    }

    public void setDuration(String duration) {
        if (mDurationTv != null) {
            mDurationTv.setText(duration);
        }
    }
}
