/*
 * Binds the base_activity_single_fragment layout, a FrameLayout root with one required child whose
 * ID is frameLayout. inflate builds the tree and delegates to bind, which throws a
 * NullPointerException naming that ID if the child is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseActivitySingleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Refers to the same FrameLayout as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout container;

  private BaseActivitySingleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_activity_single_fragment, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it. Parent is
    // otherwise used only for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivitySingleFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a FrameLayout. It runs only after
      // frameLayout was found.
      FrameLayout container = (FrameLayout) rootView;

      return new BaseActivitySingleFragmentBinding(container, frameLayout, container);
    }
    // id still holds R.id.frameLayout here, the only ID this method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
