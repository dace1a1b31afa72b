/*
 * Binds the message_empty layout, which has no child views, so the binding holds only its
 * LinearLayout root. inflate builds the tree and passes it to bind, which checks for null and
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

public final class MessageEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MessageEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageEmptyBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming the parameter, rather than being stored
    // in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, otherwise ClassCastException is thrown.
    return new MessageEmptyBinding((LinearLayout) rootView);
  }
}
