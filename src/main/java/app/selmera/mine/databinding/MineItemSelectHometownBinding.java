/*
 * Binds the mine_item_select_hometown layout, whose ConstraintLayout root holds three TextViews,
 * countryCatalog, countryCode and countryName, plus a plain View named placeholderView. Bindings
 * are made only through inflate, which inflates and then calls bind, or through bind on a ready
 * view. bind resolves the four children in a fixed order and throws on the first missing one, so
 * all fields of a returned binding are non-null.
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

public final class MineItemSelectHometownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryCatalog;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryName;

  /**
   * Typed only as View, so just visibility, size and other View-level properties are available on
   * it without a cast.
   */
  @NonNull
  public final View placeholderView;

  private MineItemSelectHometownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countryCatalog, @NonNull TextView countryCode,
      @NonNull TextView countryName, @NonNull View placeholderView) {
    this.rootView = rootView;
    this.countryCatalog = countryCatalog;
    this.countryCode = countryCode;
    this.countryName = countryName;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemSelectHometownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemSelectHometownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root, not the parent. A supplied parent still
    // gives correct layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_item_select_hometown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemSelectHometownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is countryCatalog, countryCode, countryName, placeholderView. If only
    // placeholderView is absent, the first three lookups succeed and id ends as
    // R.id.placeholderView, which the message then reports.
    missingId: {
      id = R.id.countryCatalog;
      TextView countryCatalog = ViewBindings.findChildViewById(rootView, id);
      if (countryCatalog == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // All four children exist at this point. The cast still requires the root to be a
      // ConstraintLayout.
      return new MineItemSelectHometownBinding((ConstraintLayout) rootView, countryCatalog,
          countryCode, countryName, placeholderView);
    }
    // Converts the id that triggered the exit into its resource name so the error text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
