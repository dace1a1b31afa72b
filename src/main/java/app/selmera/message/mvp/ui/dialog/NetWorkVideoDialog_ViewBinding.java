/*
 * Finds the three NetWorkVideoDialog views, stores them in its fields and gives each a debouncing
 * click listener that forwards to onViewClicked. It keeps its own references to the clicked views
 * so unbind can remove the listeners after the dialog's fields are nulled; unbind works once, and
 * a second call throws.
 */
package app.selmera.message.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWorkVideoDialog_ViewBinding implements Unbinder {
    private NetWorkVideoDialog target;

    /**
     * Kept apart from the dialog's fields because unbind nulls those before detaching listeners.
     */
    private View viewBeCancel;
    private View viewBeSure;
    private View viewNoHint;

    @UiThread
    public NetWorkVideoDialog_ViewBinding(NetWorkVideoDialog target) {
        // The decor view is the search root, so the dialog's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetWorkVideoDialog_ViewBinding(final NetWorkVideoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.beCancel, "field 'beCancel' and method 'onViewClicked'");
        target.beCancel = Utils.castView(view, R.id.beCancel, "field 'beCancel'", Button.class);
        viewBeCancel = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread has handled the
        // first one, guarding against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.beSure, "field 'beSure' and method 'onViewClicked'");
        target.beSure = Utils.castView(view, R.id.beSure, "field 'beSure'", Button.class);
        viewBeSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_hint_button, "field 'beAgainShow' and method 'onViewClicked'");
        target.beAgainShow = Utils.castView(view, R.id.no_hint_button, "field 'beAgainShow'", ImageView.class);
        viewNoHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetWorkVideoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.beCancel = null;
        target.beSure = null;
        target.beAgainShow = null;

        // Listeners are removed so the views no longer reach the dialog through onViewClicked.
        viewBeCancel.setOnClickListener(null);
        viewBeCancel = null;
        viewBeSure.setOnClickListener(null);
        viewBeSure = null;
        viewNoHint.setOnClickListener(null);
        viewNoHint = null;
    }
}
