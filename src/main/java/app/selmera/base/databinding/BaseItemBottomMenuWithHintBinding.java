/*
 * Binds the base_item_bottom_menu_with_hint layout's divider, hint text and menu text under a
 * ConstraintLayout root to typed public fields. Both inflate overloads end in bind, and bind can
 * also take a root inflated elsewhere. bind looks each child up by id and builds the holder only
 * when every lookup succeeds.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseItemBottomMenuWithHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final TextView menuTv;

  private BaseItemBottomMenuWithHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView hintTv, @NonNull TextView menuTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.hintTv = hintTv;
    this.menuTv = menuTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemBottomMenuWithHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemBottomMenuWithHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root instead of the parent, while a non-null parent
    // still supplies matching layout params; attaching is then done by addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_item_bottom_menu_with_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemBottomMenuWithHintBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one shared error path, and id holds the last id tried, so the
    // message names the first missing view: a layout without hint_tv fails after divider succeeds,
    // with id still set to R.id.hint_tv.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hint_tv;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      return new BaseItemBottomMenuWithHintBinding((ConstraintLayout) rootView, divider, hintTv,
          menuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
