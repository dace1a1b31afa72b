/*
 * Inflates or wraps the base_fragment_framelayout layout, exposing its LinearLayout root and one
 * FrameLayout named container. Both inflate overloads create the view tree and pass its root to
 * bind. bind resolves container beneath the root and throws a NullPointerException naming the id
 * if it is absent.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseFragmentFramelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child view found under the root by R.id.container; it is set once in the constructor and never
   * reassigned.
   */
  @NonNull
  public final FrameLayout container;

  private BaseFragmentFramelayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFragmentFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate arrives here with parent null, so the root's layout attributes have
    // no parent to resolve against. Passing a real parent lets it supply layout params without
    // attaching.
    View root = inflater.inflate(R.layout.base_fragment_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentFramelayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new BaseFragmentFramelayoutBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
