/*
 * Gives typed access to the seven required child views of the mine_fragment_main_discover layout
 * and to its ConstraintLayout root. A caller either calls inflate, which inflates the layout and
 * hands the new view to bind, or calls bind directly on a view already inflated from that layout.
 * bind looks up each ID in a fixed order and throws before any instance exists if one is missing.
 * Every public field of a returned binding therefore refers to a found view, and no field changes
 * after construction.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

import com.opensource.svgaplayer.SVGAImageView;

public final class MineFragmentMainDiscoverBinding implements ViewBinding {
    /**
     * Root passed to bind and returned by getRoot. bind casts it to ConstraintLayout, so a root of
     * any other class fails there with a ClassCastException rather than the missing-view error.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentView;

    /**
     * Bound to the ID luckDrawTipIv, not luckDrawTip, so search the layout by that ID when tracing
     * this field.
     */
    @NonNull
    public final ImageView luckDrawTip;

    @NonNull
    public final TextView prizePoolTv;

    @NonNull
    public final View supportView;

    @NonNull
    public final View tipBgView;

    @NonNull
    public final SVGAImageView treasureChest;

    @NonNull
    public final LinearLayout treasureChestLl;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private MineFragmentMainDiscoverBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentView, @NonNull ImageView luckDrawTip, @NonNull TextView prizePoolTv, @NonNull View supportView, @NonNull View tipBgView, @NonNull SVGAImageView treasureChest, @NonNull LinearLayout treasureChestLl) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.luckDrawTip = luckDrawTip;
        this.prizePoolTv = prizePoolTv;
        this.supportView = supportView;
        this.tipBgView = tipBgView;
        this.treasureChest = treasureChest;
        this.treasureChestLl = treasureChestLl;
    }

    @NonNull
    public static MineFragmentMainDiscoverBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failed lookup it still holds the ID that
        // failed. For example, if tipBgView is absent, the checks stop after id is set to
        // R.id.tipBgView, and the exception names that resource.
        int id = R.id.content_view;
        // findChildViewById searches the root's descendants, so a matching ID on the root view
        // itself is not found.
        FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView != null) {
            id = R.id.luckDrawTipIv;
            ImageView luckDrawTip = ViewBindings.findChildViewById(rootView, id);
            if (luckDrawTip != null) {
                id = R.id.prizePoolTv;
                TextView prizePoolTv = ViewBindings.findChildViewById(rootView, id);
                if (prizePoolTv != null) {
                    id = R.id.supportView;
                    View supportView = ViewBindings.findChildViewById(rootView, id);
                    if (supportView != null) {
                        id = R.id.tipBgView;
                        View tipBgView = ViewBindings.findChildViewById(rootView, id);
                        if (tipBgView != null) {
                            id = R.id.treasureChest;
                            SVGAImageView treasureChest = ViewBindings.findChildViewById(rootView, id);
                            if (treasureChest != null) {
                                id = R.id.treasureChestLl;
                                LinearLayout treasureChestLl = ViewBindings.findChildViewById(rootView, id);
                                if (treasureChestLl != null) {
                                    return new MineFragmentMainDiscoverBinding((ConstraintLayout) rootView, contentView, luckDrawTip, prizePoolTv, supportView, tipBgView, treasureChest, treasureChestLl);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MineFragmentMainDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineFragmentMainDiscoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, and the parent only supplies LayoutParams. The
        // addView below does the attaching, so calling with attachToParent true and a null parent
        // throws a NullPointerException there.
        View root = inflater.inflate(R.layout.mine_fragment_main_discover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same root object bind received, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
