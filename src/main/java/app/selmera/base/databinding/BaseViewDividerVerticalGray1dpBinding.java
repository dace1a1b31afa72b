/*
 * Wraps a layout that has no child views with ids, so the binding holds only its root View. bind
 * accepts any View, and both inflate overloads inflate the divider layout and pass the result
 * through bind.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseViewDividerVerticalGray1dpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BaseViewDividerVerticalGray1dpBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewDividerVerticalGray1dpBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes, so a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseViewDividerVerticalGray1dpBinding(rootView);
  }

  @NonNull
  public static BaseViewDividerVerticalGray1dpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewDividerVerticalGray1dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_divider_vertical_gray_1dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
