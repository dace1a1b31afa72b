/*
 * Binds R.layout.base_layout_mission_accomplished. bind looks up the two required TextViews,
 * imageView and textView, and wraps them with the ConstraintLayout root; if either is missing, it
 * throws a NullPointerException that names it.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseLayoutMissionAccomplishedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageView;

  @NonNull
  public final TextView textView;

  private BaseLayoutMissionAccomplishedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutMissionAccomplishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutMissionAccomplishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind works on a detached root. addView attaches it only
    // when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.base_layout_mission_accomplished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutMissionAccomplishedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageView;
      // The child with ID imageView is typed as TextView, and the lookup result is cast to that
      // type. A view of another class there throws ClassCastException instead of taking the
      // missing-ID path.
      TextView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new BaseLayoutMissionAccomplishedBinding((ConstraintLayout) rootView, imageView,
          textView);
    }
    // Reached only through a break; with imageView present and textView absent, id here is
    // R.id.textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
