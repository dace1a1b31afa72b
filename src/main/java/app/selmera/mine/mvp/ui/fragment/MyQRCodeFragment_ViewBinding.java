/*
 * Binds the five views of MyQRCodeFragment by id from the inflated layout and sets them back to
 * null on unbind. Each lookup fails with an error naming the field when its view is absent or of
 * another type.
 */
package app.selmera.mine.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.mine.R;
import app.selmera.qrcode.ui.view.QRCodeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyQRCodeFragment_ViewBinding implements Unbinder {

    private MyQRCodeFragment target;

    @UiThread
    public MyQRCodeFragment_ViewBinding(MyQRCodeFragment target, View source) {
        this.target = target;

        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'mAreaTv'", TextView.class);
        target.mQRCodeLayout = Utils.findRequiredViewAsType(source, R.id.qrcode_layout, "field 'mQRCodeLayout'", QRCodeLayout.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyQRCodeFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so the binding holds no reference to the fragment
        // afterwards.
        this.target = null;

        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mAreaTv = null;
        target.mQRCodeLayout = null;
        target.mTipsTv = null;
    }
}
