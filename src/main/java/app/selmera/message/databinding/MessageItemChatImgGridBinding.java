/*
 * Binds the message_item_chat_img_grid layout, which has a RelativeLayout root, to typed views for
 * the mask, duration, video marker, selection icon and thumbnail. Both inflate overloads finish in
 * bind. bind checks five child ids in a fixed order and throws on the first one absent.
 * contentLayout is not a child: it is the root itself.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemChatImgGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView albumMaskIv;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final LinearLayout isVideoTv;

  @NonNull
  public final ImageView selectIv;

  @NonNull
  public final ImageView thumbnailIv;

  @NonNull
  public final RelativeLayout contentLayout;

  private MessageItemChatImgGridBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView albumMaskIv, @NonNull TextView durationTv,
      @NonNull LinearLayout isVideoTv, @NonNull ImageView selectIv, @NonNull ImageView thumbnailIv,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.albumMaskIv = albumMaskIv;
    this.durationTv = durationTv;
    this.isVideoTv = isVideoTv;
    this.selectIv = selectIv;
    this.thumbnailIv = thumbnailIv;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemChatImgGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemChatImgGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding to it is explicit below and happens
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.message_item_chat_img_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemChatImgGridBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block, and id then holds the id that was not found.
    missingId: {
      // The field albumMaskIv is read from the id album_mask, so the field and id names differ.
      id = R.id.album_mask;
      ImageView albumMaskIv = ViewBindings.findChildViewById(rootView, id);
      if (albumMaskIv == null) {
        break missingId;
      }

      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.isVideo_tv;
      LinearLayout isVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (isVideoTv == null) {
        break missingId;
      }

      id = R.id.select_iv;
      ImageView selectIv = ViewBindings.findChildViewById(rootView, id);
      if (selectIv == null) {
        break missingId;
      }

      // The field thumbnailIv comes from the id thumbnail, so renaming either side breaks this
      // lookup.
      id = R.id.thumbnail;
      ImageView thumbnailIv = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIv == null) {
        break missingId;
      }

      // The root is reused as contentLayout, so contentLayout and getRoot refer to one
      // RelativeLayout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new MessageItemChatImgGridBinding((RelativeLayout) rootView, albumMaskIv, durationTv,
          isVideoTv, selectIv, thumbnailIv, contentLayout);
    }
    // This runs only after a break, and it turns the missing numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
