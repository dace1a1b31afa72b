/*
 * Wraps the base_include_page_indicator layout, whose root is an ImageView. The binding holds just
 * that root and exposes it through getRoot; inflate creates the view and passes it to bind, which
 * does no child lookups.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseIncludePageIndicatorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private BaseIncludePageIndicatorBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseIncludePageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseIncludePageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_include_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseIncludePageIndicatorBinding bind(@NonNull View rootView) {
    // Null input throws a NullPointerException with the message "rootView" before construction. A
    // non-null view that is not an ImageView throws a ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseIncludePageIndicatorBinding((ImageView) rootView);
  }
}
