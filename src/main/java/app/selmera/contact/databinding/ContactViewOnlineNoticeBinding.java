/*
 * Binds the children of the R.layout.contact_view_online_notice layout to typed final fields: one
 * ShapeableImageView and two TextViews under a LinearLayout root. A caller either calls inflate,
 * which builds the view tree and passes it to bind, or calls bind on a tree it already holds. Both
 * paths end in the private constructor, so each field is set once and is never null afterwards. A
 * missing child stops bind with a NullPointerException that names the view's resource id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ContactViewOnlineNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView toChatBtn;

  private ContactViewOnlineNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatarIv, @NonNull TextView contentTv,
      @NonNull TextView toChatBtn) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.toChatBtn = toChatBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewOnlineNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewOnlineNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself. Here parent only supplies
    // layout params, and the view is added on the next line when requested; with a null parent the
    // root gets no parent-derived layout params.
    View root = inflater.inflate(R.layout.contact_view_online_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewOnlineNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path while id still holds
    // the view that was not found. For example, if avatar_iv is found but content_tv is not, the
    // message names content_tv and to_chat_btn is never searched.
    missingId: {
      id = R.id.avatar_iv;
      ShapeableImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.to_chat_btn;
      TextView toChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (toChatBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast assumes the layout root is a
      // LinearLayout; any other root type throws ClassCastException here.
      return new ContactViewOnlineNoticeBinding((LinearLayout) rootView, avatarIv, contentTv,
          toChatBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
