/*
 * Binds contact_view_friend_deatil_appointment_guide, a ConstraintLayout root, to typed fields for
 * the root, a plain View, a LinearLayout and a TextView. inflate produces the root and passes it
 * to bind. bind uses the root itself as container and looks up the other three by id. It throws a
 * NullPointerException naming the first id not found, so every field of a returned holder is
 * non-null.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactViewFriendDeatilAppointmentGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View indicatorGuide;

  @NonNull
  public final LinearLayout indicatorWrap;

  @NonNull
  public final TextView tvGuideContent;

  /**
   * container and rootView receive the same object from bind, so both fields refer to one view.
   */
  private ContactViewFriendDeatilAppointmentGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View indicatorGuide,
      @NonNull LinearLayout indicatorWrap, @NonNull TextView tvGuideContent) {
    this.rootView = rootView;
    this.container = container;
    this.indicatorGuide = indicatorGuide;
    this.indicatorWrap = indicatorWrap;
    this.tvGuideContent = tvGuideContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewFriendDeatilAppointmentGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewFriendDeatilAppointmentGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout's root, not parent. Adding it afterwards
    // keeps that root for bind. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.contact_view_friend_deatil_appointment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewFriendDeatilAppointmentGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // container is the root itself cast, not a looked-up child, so container and getRoot()
      // return the same view. A root that is not a ConstraintLayout throws ClassCastException
      // here, before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // indicatorGuide is typed as a plain View, so any widget type under that id satisfies the
      // lookup.
      id = R.id.indicatorGuide;
      View indicatorGuide = ViewBindings.findChildViewById(rootView, id);
      if (indicatorGuide == null) {
        break missingId;
      }

      id = R.id.indicatorWrap;
      LinearLayout indicatorWrap = ViewBindings.findChildViewById(rootView, id);
      if (indicatorWrap == null) {
        break missingId;
      }

      // If indicatorGuide and indicatorWrap exist but tvGuideContent does not, id is
      // R.id.tvGuideContent when the block is left.
      id = R.id.tvGuideContent;
      TextView tvGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideContent == null) {
        break missingId;
      }

      return new ContactViewFriendDeatilAppointmentGuideBinding((ConstraintLayout) rootView,
          container, indicatorGuide, indicatorWrap, tvGuideContent);
    }
    // Only reachable via break, with id set to the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
