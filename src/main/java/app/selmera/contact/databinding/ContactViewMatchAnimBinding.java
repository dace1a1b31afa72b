/*
 * Binds contact_view_match_anim, a ConstraintLayout root holding one ViewPager2, to a typed
 * holder. The inflate overloads create the root and hand it to bind. bind requires avatarVp and
 * throws a NullPointerException naming that id if it is missing.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.contact.R;

public final class ContactViewMatchAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 avatarVp;

  private ContactViewMatchAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 avatarVp) {
    this.rootView = rootView;
    this.avatarVp = avatarVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewMatchAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewMatchAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the return value is the layout root, then attaches it only when asked.
    // A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.contact_view_match_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewMatchAnimBinding bind(@NonNull View rootView) {
    // One required child, so a direct null check is enough and no labelled block is used.
    int id = R.id.avatarVp;
    ViewPager2 avatarVp = ViewBindings.findChildViewById(rootView, id);
    if (avatarVp == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ContactViewMatchAnimBinding((ConstraintLayout) rootView, avatarVp);
  }
}
