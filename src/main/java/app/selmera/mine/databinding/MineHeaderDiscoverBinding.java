/*
 * Gives typed access to the one TextView of the mine_header_discover layout, with a
 * ConstraintLayout root. inflate inflates the layout and passes it to bind, and bind can also be
 * called on a view already inflated from it. bind throws when the TextView is absent, so a
 * returned binding always holds a found view.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineHeaderDiscoverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView discoverTip;

    private MineHeaderDiscoverBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView discoverTip) {
        this.rootView = rootView;
        this.discoverTip = discoverTip;
    }

    @NonNull
    public static MineHeaderDiscoverBinding bind(@NonNull View rootView) {
        // The ID discover_tip is snake_case, while the field is discoverTip.
        int id = R.id.discover_tip;
        TextView discoverTip = ViewBindings.findChildViewById(rootView, id);
        if (discoverTip == null) {
            // Only one ID is checked, so the message always names discover_tip.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new MineHeaderDiscoverBinding((ConstraintLayout) rootView, discoverTip);
    }

    @NonNull
    public static MineHeaderDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineHeaderDiscoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand when attachToParent is true. A null parent in
        // that case throws in addView.
        View root = inflater.inflate(R.layout.mine_header_discover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
