/*
 * Holds typed references to the contact_item_quick_user layout: a FrameLayout root with an avatar
 * image view, a name text view and a nested ConstraintLayout. Both inflate overloads end in bind.
 * bind resolves the three children in order and throws a NullPointerException naming the first one
 * missing.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactItemQuickUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  /**
   * Typed as ConstraintLayout, so the element under this id must be that class or the lookup
   * assignment throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout parentWrap;

  /**
   * Reached only from bind, once all three children have been found.
   */
  private ContactItemQuickUserBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarIv,
      @NonNull TextView nameTv, @NonNull ConstraintLayout parentWrap) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
    this.parentWrap = parentWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemQuickUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemQuickUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching layout params; addView below does
    // the attaching, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_quick_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemQuickUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatarIv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      // R.id.nameTv is a single constant shared by every layout in the module that uses that id
      // name, so the search is limited only by which root is passed in.
      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.parentWrap;
      ConstraintLayout parentWrap = ViewBindings.findChildViewById(rootView, id);
      if (parentWrap == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ContactItemQuickUserBinding((FrameLayout) rootView, avatarIv, nameTv, parentWrap);
    }
    // For example, a layout with avatarIv and nameTv but no parentWrap gets here with id equal to
    // R.id.parentWrap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
