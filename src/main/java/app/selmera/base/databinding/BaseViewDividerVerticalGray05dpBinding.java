/*
 * Wraps the vertical gray divider layout, which has no id-bound children, so the binding holds
 * only its root view. Either inflate overload produces the root, adds it to a parent when asked,
 * and calls bind. bind wraps any non-null view without a cast, so getRoot returns it as a plain
 * View.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseViewDividerVerticalGray05dpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BaseViewDividerVerticalGray05dpBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewDividerVerticalGray05dpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewDividerVerticalGray05dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; attachToParent true with a null parent makes that call
    // throw.
    View root = inflater.inflate(R.layout.base_view_divider_vertical_gray_05dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewDividerVerticalGray05dpBinding bind(@NonNull View rootView) {
    // Since there are no child lookups, this explicit check is what makes a null root fail
    // immediately, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseViewDividerVerticalGray05dpBinding(rootView);
  }
}
