/*
 * Wraps the base_recyclerview layout, whose root is itself a RecyclerView, so no child lookups
 * take place. bind only checks that the root is non-null and casts it. A root of another type
 * fails with ClassCastException.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;

import java.util.Objects;

public final class BaseRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private BaseRecyclerviewBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; addView below attaches only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.base_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseRecyclerviewBinding bind(@NonNull View rootView) {
    // No IDs are searched, so a null root is the only case reported by name, via this check.
    Objects.requireNonNull(rootView, "rootView");

    return new BaseRecyclerviewBinding((RecyclerView) rootView);
  }
}
