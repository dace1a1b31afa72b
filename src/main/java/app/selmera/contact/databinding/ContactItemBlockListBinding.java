/*
 * Binds the contact_item_block_list layout: a ConstraintLayout root plus three children, avatarIv,
 * nameTv and relieveBt. inflate inflates the layout and passes its root to bind. bind searches the
 * ids in that order and builds the binding only if all three exist; otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.contact.R;

public final class ContactItemBlockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView relieveBt;

  private ContactItemBlockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull TextView nameTv, @NonNull TextView relieveBt) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
    this.relieveBt = relieveBt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps root as the inflated layout root rather than parent; the separate
    // addView below is what attaches it.
    View root = inflater.inflate(R.layout.contact_item_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBlockListBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      // id is set before each search so the code after the block can report it. If avatarIv and
      // nameTv are found but relieveBt is not, the message names relieveBt.
      id = R.id.avatarIv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.relieveBt;
      TextView relieveBt = ViewBindings.findChildViewById(rootView, id);
      if (relieveBt == null) {
        break missingId;
      }

      // All three views are non-null at this point; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ContactItemBlockListBinding((ConstraintLayout) rootView, avatarIv, nameTv,
          relieveBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
