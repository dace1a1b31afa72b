/*
 * Gives typed access to the mine_item_expert_language layout: a ConstraintLayout root with an
 * ImageView checkIv, a plain View divider and a TextView nameTv. Instances come from inflate,
 * which inflates and then calls bind, or from bind on an existing view. bind resolves the three
 * children in a fixed order and throws on the first one that is absent, so every field of a
 * returned binding is non-null.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemExpertLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIv;

  /**
   * Typed only as View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView nameTv;

  private MineItemExpertLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIv, @NonNull View divider, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.divider = divider;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemExpertLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemExpertLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root itself. A given parent is still
    // used for layout params, and the view is added to it only if attachToParent is true.
    View root = inflater.inflate(R.layout.mine_item_expert_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemExpertLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks checkIv, then divider, then nameTv. If checkIv and divider are present but nameTv is
    // not, id is R.id.nameTv when control leaves the block, and that name appears in the error.
    missingId: {
      id = R.id.checkIv;
      ImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. Otherwise ClassCastException
      // is thrown after all three children were found.
      return new MineItemExpertLanguageBinding((ConstraintLayout) rootView, checkIv, divider,
          nameTv);
    }
    // The resource name, in package:id/entry form, makes the thrown message point at the layout
    // entry that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
