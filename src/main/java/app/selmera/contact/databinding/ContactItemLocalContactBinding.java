/*
 * Inflates or wraps the contact_item_local_contact layout under a ConstraintLayout root. It keeps
 * typed references to seven of its views, including an action text, a CompletableAvatarView
 * avatar, a name wrapper and a relation icon. inflate builds the tree and hands it to bind. bind
 * checks all seven IDs in field order and builds the binding only when every one resolves,
 * otherwise it throws naming the first missing ID.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CompletableAvatarView;
import app.selmera.contact.R;

public final class ContactItemLocalContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView. bind assigns the view with ID actionIv to it, so that view must be a
   * TextView or bind throws ClassCastException.
   */
  @NonNull
  public final TextView actionIv;

  @NonNull
  public final CompletableAvatarView avatarIv;

  @NonNull
  public final TextView imTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final RelativeLayout nameWrap;

  @NonNull
  public final TextView redTv;

  @NonNull
  public final ImageView relationIv;

  private ContactItemLocalContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionIv, @NonNull CompletableAvatarView avatarIv, @NonNull TextView imTv,
      @NonNull TextView nameTv, @NonNull RelativeLayout nameWrap, @NonNull TextView redTv,
      @NonNull ImageView relationIv) {
    this.rootView = rootView;
    this.actionIv = actionIv;
    this.avatarIv = avatarIv;
    this.imTv = imTv;
    this.nameTv = nameTv;
    this.nameWrap = nameWrap;
    this.redTv = redTv;
    this.relationIv = relationIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemLocalContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemLocalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout parameters. The view is attached afterwards by
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_local_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemLocalContactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. If both nameWrap and redTv are absent, the break happens at
    // nameWrap and the message names it, since redTv and relationIv are never reached.
    missingId: {
      id = R.id.actionIv;
      TextView actionIv = ViewBindings.findChildViewById(rootView, id);
      if (actionIv == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.imTv;
      TextView imTv = ViewBindings.findChildViewById(rootView, id);
      if (imTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nameWrap;
      RelativeLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      id = R.id.redTv;
      TextView redTv = ViewBindings.findChildViewById(rootView, id);
      if (redTv == null) {
        break missingId;
      }

      id = R.id.relationIv;
      ImageView relationIv = ViewBindings.findChildViewById(rootView, id);
      if (relationIv == null) {
        break missingId;
      }

      // Eight arguments in constructor order: the root cast to ConstraintLayout, then the seven
      // children.
      return new ContactItemLocalContactBinding((ConstraintLayout) rootView, actionIv, avatarIv,
          imTv, nameTv, nameWrap, redTv, relationIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
