/*
 * Inflates or wraps the base_header_chat layout, keeping its LinearLayout root, a CircleImageView
 * for avatar_iv and a TextView for name_tv. inflate builds the tree and passes its root to bind.
 * bind resolves both children by id and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.CircleImageView;

public final class BaseHeaderChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView nameTv;

  private BaseHeaderChatBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView avatarIv,
      @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseHeaderChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseHeaderChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the new root rather than parent, which bind requires. The
    // manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.base_header_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseHeaderChatBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.avatar_iv;
      // The view found here must be a CircleImageView. findChildViewById's generic result is cast
      // to the declared type, so a different view class under this id throws a ClassCastException.
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new BaseHeaderChatBinding((LinearLayout) rootView, avatarIv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
