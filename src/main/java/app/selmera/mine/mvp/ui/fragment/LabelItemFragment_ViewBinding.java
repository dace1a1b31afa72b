/*
 * Binds the RecyclerView of LabelItemFragment from its view and clears it again on unbind. The
 * lookup fails with an error naming the field if the view is missing.
 */
package app.selmera.mine.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LabelItemFragment_ViewBinding implements Unbinder {

    private LabelItemFragment target;

    @UiThread
    public LabelItemFragment_ViewBinding(LabelItemFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_label_flow_item_rl, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelItemFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.recyclerView = null;
    }
}
