/*
 * Wraps the divider layout with a margin, which has no id-bound children, so the binding holds
 * only its root view. The inflate overloads create the root and optionally add it to a parent
 * before calling bind. bind accepts any non-null view, whatever its type.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

public final class BaseViewDividerHorizontalMargin10dpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BaseViewDividerHorizontalMargin10dpBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewDividerHorizontalMargin10dpBinding inflate(@NonNull LayoutInflater inflater) {
    // The convenience overload passes no parent and no attach, so the root's layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewDividerHorizontalMargin10dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that the addView below is the only attach; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.base_view_divider_horizontal_margin_10dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewDividerHorizontalMargin10dpBinding bind(@NonNull View rootView) {
    // Nothing else in bind touches rootView, so this check is the only thing that rejects a null
    // root, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseViewDividerHorizontalMargin10dpBinding(rootView);
  }
}
