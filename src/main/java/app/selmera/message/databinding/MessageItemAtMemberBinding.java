/*
 * Binds the message_item_at_member layout, a RelativeLayout root holding an avatar CircleImageView
 * and a name TextView, to final fields. inflate inflates the layout, optionally adds it to the
 * parent, and calls bind. bind finds avatar_iv and then name_tv, and throws naming the first one
 * missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.message.R;

public final class MessageItemAtMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  private MessageItemAtMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemAtMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemAtMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added only if asked, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.message_item_at_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemAtMemberBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming the missing view. For example, no name_tv leaves id
    // at R.id.name_tv.
    missingId: {
      id = R.id.avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // Both lookups succeeded, and the root is cast to RelativeLayout, which the layout's top
      // element must be.
      return new MessageItemAtMemberBinding((RelativeLayout) rootView, avatarIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
