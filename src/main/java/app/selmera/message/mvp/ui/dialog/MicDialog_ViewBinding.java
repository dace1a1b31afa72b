/*
 * Looks up the three MicDialog views by id and stores them in its fields; unbind nulls them again.
 */
package app.selmera.message.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MicDialog_ViewBinding implements Unbinder {
    private MicDialog target;

    @UiThread
    public MicDialog_ViewBinding(MicDialog target) {
        // Uses the dialog's decor view as root, so content must be set first; a missing view makes
        // the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MicDialog_ViewBinding(MicDialog target, View source) {
        this.target = target;

        target.mVolumeIv = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'mVolumeIv'", ImageView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTv'", TextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MicDialog target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVolumeIv = null;
        target.mDurationTv = null;
        target.mTipTv = null;
    }
}
