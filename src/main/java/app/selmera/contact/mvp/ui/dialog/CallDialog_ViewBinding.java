/*
 * Connects CallDialog's annotated fields and click method to real views. The constructor finds
 * each required view, casts it and fails if it is missing, then routes both button clicks through
 * a DebouncingOnClickListener to onViewClicked, which tells them apart by id. unbind clears the
 * fields and listeners, and it must be called at most once per binding.
 */
package app.selmera.contact.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.contact.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallDialog_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; set to null by unbind, which marks them as cleared.
     */
    private CallDialog target;

    /**
     * Kept so unbind can detach the click listener after the target's fields are cleared.
     */
    private View cancelView;
    private View sureView;

    @UiThread
    public CallDialog_ViewBinding(CallDialog target) {
        // Uses the decor view, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CallDialog_ViewBinding(final CallDialog target, View source) {
        this.target = target;

        View view;
        // The description text appears in the exception thrown when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.beCancel, "field 'beCancel' and method 'onViewClicked'");
        target.beCancel = Utils.castView(view, R.id.beCancel, "field 'beCancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beSure, "field 'beSure' and method 'onViewClicked'");
        target.beSure = Utils.castView(view, R.id.beSure, "field 'beSure'", Button.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The phone view has no click handler, so a single find-and-cast call is enough.
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallDialog target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beCancel = null;
        target.beSure = null;
        target.phoneTv = null;

        // Removing the listeners stops a late click from reaching a dialog whose fields are
        // already null.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
