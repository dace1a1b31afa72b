/*
 * Binds the mine_fragment_dialog_draw_tip layout to typed final references, so callers never look
 * its views up by ID themselves. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds six required children and then either returns a binding that holds them or
 * throws, naming the first ID it could not find. The constructor is private, so every instance
 * comes from bind, and every field is non-null once a binding exists.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

import com.google.android.material.tabs.TabLayout;
import com.opensource.svgaplayer.SVGAImageView;

public final class MineFragmentDialogDrawTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself into this field and does not
   * search for a child.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView luckDrawTipIv;

  @NonNull
  public final TextView prizePoolTv;

  @NonNull
  public final View supportView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SVGAImageView treasureChest;

  @NonNull
  public final LinearLayout treasureChestLl;

  /**
   * Only bind calls this, and only after each of the six lookups has returned a view.
   */
  private MineFragmentDialogDrawTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView luckDrawTipIv,
      @NonNull TextView prizePoolTv, @NonNull View supportView, @NonNull TabLayout tabLayout,
      @NonNull SVGAImageView treasureChest, @NonNull LinearLayout treasureChestLl) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.luckDrawTipIv = luckDrawTipIv;
    this.prizePoolTv = prizePoolTv;
    this.supportView = supportView;
    this.tabLayout = tabLayout;
    this.treasureChest = treasureChest;
    this.treasureChestLl = treasureChestLl;
  }

  /**
   * The covariant return type gives callers a ConstraintLayout without a cast, where ViewBinding
   * itself only promises a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentDialogDrawTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes produce no layout params and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentDialogDrawTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater build layout params
    // suited to parent, and addView then attaches the view with those params. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mine_fragment_dialog_draw_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentDialogDrawTipBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.luckDrawTipIv;
      ImageView luckDrawTipIv = ViewBindings.findChildViewById(rootView, id);
      if (luckDrawTipIv == null) {
        break missingId;
      }

      id = R.id.prizePoolTv;
      TextView prizePoolTv = ViewBindings.findChildViewById(rootView, id);
      if (prizePoolTv == null) {
        break missingId;
      }

      id = R.id.supportView;
      View supportView = ViewBindings.findChildViewById(rootView, id);
      if (supportView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.treasureChest;
      SVGAImageView treasureChest = ViewBindings.findChildViewById(rootView, id);
      if (treasureChest == null) {
        break missingId;
      }

      id = R.id.treasureChestLl;
      LinearLayout treasureChestLl = ViewBindings.findChildViewById(rootView, id);
      if (treasureChestLl == null) {
        break missingId;
      }

      return new MineFragmentDialogDrawTipBinding((ConstraintLayout) rootView, containerLayout,
          luckDrawTipIv, prizePoolTv, supportView, tabLayout, treasureChest, treasureChestLl);
    }
    // Reached only through a break, with id still holding the ID whose lookup just returned null.
    // For example, if only prizePoolTv is absent, id was last set to R.id.prizePoolTv, and the
    // message ends in id/prizePoolTv, because getResourceName returns the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
