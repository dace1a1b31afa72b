/*
 * Inflates or wraps the contact_item_mate_history_user layout, a ConstraintLayout root holding one
 * required image view. inflate creates the tree and calls bind. bind finds the image by the
 * avatar_iv ID and constructs the binding, or throws naming that ID.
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

public final class ContactItemMateHistoryUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as avatarIv but resolved from R.id.avatar_iv, and typed here as a plain ImageView.
   */
  @NonNull
  public final ImageView avatarIv;

  private ContactItemMateHistoryUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemMateHistoryUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemMateHistoryUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item_mate_history_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only looks below the given root, so it works the same whether or not the root was just
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ContactItemMateHistoryUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      return new ContactItemMateHistoryUserBinding((ConstraintLayout) rootView, avatarIv);
    }
    // Reached only when avatar_iv is missing. getResourceName supplies the readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
