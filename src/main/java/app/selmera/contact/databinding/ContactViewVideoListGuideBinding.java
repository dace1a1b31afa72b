/*
 * Binds the single ImageView child of the R.layout.contact_view_video_list_guide layout under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, and bind returns a binding
 * only if that child is found; otherwise it throws a NullPointerException naming the missing id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewVideoListGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideIcon;

  private ContactViewVideoListGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideIcon) {
    this.rootView = rootView;
    this.guideIcon = guideIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewVideoListGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewVideoListGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only lends layout params, and
    // attaching happens through addView below.
    View root = inflater.inflate(R.layout.contact_view_video_list_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewVideoListGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // With only one lookup, any missing-view error names guide_icon.
    missingId: {
      id = R.id.guide_icon;
      ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even when
      // guide_icon was found.
      return new ContactViewVideoListGuideBinding((ConstraintLayout) rootView, guideIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
