/*
 * Wraps the base_popup_menu_link layout, a LinearLayout root with one LinearLayout child exposed
 * as menus. inflate builds the tree without attaching, adds it to the parent when requested, and
 * then binds. bind throws a NullPointerException naming menus_ll when that child is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BasePopupMenuLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menus;

  private BasePopupMenuLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout menus) {
    this.rootView = rootView;
    this.menus = menus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePopupMenuLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePopupMenuLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the explicit check below does it, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.base_popup_menu_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePopupMenuLinkBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out with id still set, leading to the named error below.
    missingId: {
      id = R.id.menus_ll;
      LinearLayout menus = ViewBindings.findChildViewById(rootView, id);
      if (menus == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws ClassCastException.
      return new BasePopupMenuLinkBinding((LinearLayout) rootView, menus);
    }
    // Uses the root's Resources to resolve the missing ID's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
