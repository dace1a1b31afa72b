/*
 * Wraps the horizontal divider layout, which has no id-bound children, so the binding holds only
 * its root view. inflate builds the tree, attaches it when asked, and passes it to bind. bind
 * wraps any non-null view it is given, with no type check.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseViewDividerHorizontalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BaseViewDividerHorizontalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewDividerHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewDividerHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching is controlled here; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.base_view_divider_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewDividerHorizontalBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView, so a null root fails here
    // with the message "rootView" instead of later, when getRoot's result is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseViewDividerHorizontalBinding(rootView);
  }
}
