/*
 * Gives typed access to the single RecyclerView of the mine_fragment_personal_label_item layout,
 * with a LinearLayout root. inflate inflates the layout and calls bind, and bind can also wrap a
 * view already inflated from that layout. bind throws before building an instance if the
 * RecyclerView is missing, so the field is never null.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineFragmentPersonalLabelItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView mineLabelFlowItemRl;

    private MineFragmentPersonalLabelItemBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView mineLabelFlowItemRl) {
        this.rootView = rootView;
        this.mineLabelFlowItemRl = mineLabelFlowItemRl;
    }

    @NonNull
    public static MineFragmentPersonalLabelItemBinding bind(@NonNull View rootView) {
        // The ID is spelled mine_label_flow_item_rl, while the field is mineLabelFlowItemRl.
        int id = R.id.mine_label_flow_item_rl;
        RecyclerView mineLabelFlowItemRl = ViewBindings.findChildViewById(rootView, id);
        if (mineLabelFlowItemRl == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root is cast to LinearLayout only after the lookup succeeds, so a wrong root class
        // shows up as a ClassCastException.
        return new MineFragmentPersonalLabelItemBinding((LinearLayout) rootView, mineLabelFlowItemRl);
    }

    @NonNull
    public static MineFragmentPersonalLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineFragmentPersonalLabelItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.mine_fragment_personal_label_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
