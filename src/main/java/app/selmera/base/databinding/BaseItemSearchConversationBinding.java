/*
 * Binds the base_item_search_conversation layout's avatar, content, name and timestamp views under
 * a LinearLayout root. Both inflate overloads end in bind, which resolves the four children by id
 * in turn and constructs the holder only when none is missing; otherwise it throws a
 * NullPointerException naming the failed id.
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

public final class BaseItemSearchConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView timestampTv;

  private BaseItemSearchConversationBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull TextView contentTv, @NonNull TextView nameTv,
      @NonNull TextView timestampTv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.nameTv = nameTv;
    this.timestampTv = timestampTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemSearchConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemSearchConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the result is the layout root; attaching happens
    // through addView when attachToParent is true, which requires a parent.
    View root = inflater.inflate(R.layout.base_item_search_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseItemSearchConversationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that the shared error path after the block knows
    // which view was not found.
    missingId: {
      id = R.id.avatar_iv;
      // The lookup result is returned as CircleImageView without a type check, so a view of
      // another type under this id fails with ClassCastException.
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // timestamp_tv is checked last; if avatar through name are present but it is not, the error
      // names timestamp_tv.
      id = R.id.timestamp_tv;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      // Casting the root only after every child is found means a wrong root type surfaces as
      // ClassCastException rather than the missing-id error.
      return new BaseItemSearchConversationBinding((LinearLayout) rootView, avatarIv, contentTv,
          nameTv, timestampTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
