/*
 * Inflates or wraps the base_item_center_menu layout and exposes its image view and menu text
 * through a holder whose root is a LinearLayout. The inflate overloads delegate to bind, which
 * resolves children by id in a fixed order and throws a NullPointerException naming the first one
 * not found.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseItemCenterMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView menuTv;

  private BaseItemCenterMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView menuTv) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.menuTv = menuTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemCenterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemCenterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the view is attached below when requested,
    // which fails if attachToParent is true with no parent.
    View root = inflater.inflate(R.layout.base_item_center_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemCenterMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a root that is not a
      // LinearLayout fails with ClassCastException, not the missing-id error.
      return new BaseItemCenterMenuBinding((LinearLayout) rootView, imageView, menuTv);
    }
    // getResourceName turns the remembered id into a package:type/entry name, e.g. the entry
    // menu_tv when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
