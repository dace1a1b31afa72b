/*
 * Binds the message_layout_network_error layout, whose only bound view is its LinearLayout root.
 * inflate creates it, optionally adds it to the parent, and calls bind, which checks for null and
 * casts.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.selmera.message.R;

public final class MessageLayoutNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private MessageLayoutNetworkErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_layout_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutNetworkErrorBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through the casts below and yield a binding whose
    // root is null, since nothing else here dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so container and getRoot return the same LinearLayout.
    LinearLayout container = (LinearLayout) rootView;

    return new MessageLayoutNetworkErrorBinding((LinearLayout) rootView, container);
  }
}
