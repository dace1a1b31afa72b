/*
 * Wraps the swipe-back layout, whose root is itself the content view, so there are no children to
 * look up and no missing-view error path. bind only checks for null and casts. The root and
 * content fields both end up referring to the same SwipeBackLayout object.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.base.R;
import app.selmera.base.swipeback.SwipeBackLayout;

import java.util.Objects;

public final class BaseSwipebackLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeBackLayout rootView;

  @NonNull
  public final SwipeBackLayout content;

  private BaseSwipebackLayoutBinding(@NonNull SwipeBackLayout rootView,
      @NonNull SwipeBackLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public SwipeBackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSwipebackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSwipebackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_swipeback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSwipebackLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" before the cast is reached.
    Objects.requireNonNull(rootView, "rootView");
    // A root that is not a SwipeBackLayout throws ClassCastException.
    SwipeBackLayout content = (SwipeBackLayout) rootView;

    return new BaseSwipebackLayoutBinding((SwipeBackLayout) rootView, content);
  }
}
