/*
 * Binds a layout whose FrameLayout root contains one required FrameLayout child. The inflate
 * methods create the layout and pass its root to bind, which returns the holder or throws if the
 * container child is absent.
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

public final class BaseDialogFramelayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout container;

  /**
   * The same object as root, since bind casts rootView for both fields.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private BaseDialogFramelayoutBinding(@NonNull FrameLayout root, @NonNull FrameLayout container,
      @NonNull FrameLayout rootLayout) {
    this.root = root;
    this.container = container;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BaseDialogFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.base_dialog_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogFramelayoutBinding bind(@NonNull View rootView) {
    int id;
    // container is the only looked-up child, so any failure reported below names that id.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Taken from rootView itself rather than by a child lookup, and cast only after container is
      // found.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new BaseDialogFramelayoutBinding((FrameLayout) rootView, container, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
