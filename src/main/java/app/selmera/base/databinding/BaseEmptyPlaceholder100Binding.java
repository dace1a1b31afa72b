/*
 * Wraps the base_empty_placeholder_100 layout, whose root is itself a TextView. The binding
 * therefore holds only that root, and bind performs no child lookups; the inflate overloads create
 * the view and hand it to bind.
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

public final class BaseEmptyPlaceholder100Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BaseEmptyPlaceholder100Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseEmptyPlaceholder100Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseEmptyPlaceholder100Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_empty_placeholder_100, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseEmptyPlaceholder100Binding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" rather than later. A non-null view that
    // is not a TextView fails instead with a ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BaseEmptyPlaceholder100Binding((TextView) rootView);
  }
}
