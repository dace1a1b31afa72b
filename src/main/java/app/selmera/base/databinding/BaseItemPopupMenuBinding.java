/*
 * Wraps the base_item_popup_menu layout, whose root is itself a TextView, so no child lookup is
 * needed. inflate delegates to bind, which only checks for null and casts the root.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseItemPopupMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private BaseItemPopupMenuBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_item_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemPopupMenuBinding bind(@NonNull View rootView) {
    // With no id lookups there is no missing-id path; a null root is the only failure reported by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and rootView end up as the same TextView object; a root of any other type fails here
    // with ClassCastException.
    TextView text = (TextView) rootView;

    return new BaseItemPopupMenuBinding((TextView) rootView, text);
  }
}
