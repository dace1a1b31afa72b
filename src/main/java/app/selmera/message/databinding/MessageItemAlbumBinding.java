/*
 * Binds the message_item_album layout, whose root is a LinearLayout, to five typed child views
 * held in final fields. The inflate overloads end in bind. bind searches the root's children in
 * order by id and throws NullPointerException for the first one that is absent. Instances are
 * built only through bind.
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

public final class MessageItemAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final LinearLayout isVideoTv;

  @NonNull
  public final ImageView selectIv;

  @NonNull
  public final RelativeLayout wrapRl;

  private MessageItemAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView durationTv,
      @NonNull ImageView imgIv, @NonNull LinearLayout isVideoTv, @NonNull ImageView selectIv,
      @NonNull RelativeLayout wrapRl) {
    this.rootView = rootView;
    this.durationTv = durationTv;
    this.imgIv = imgIv;
    this.isVideoTv = isVideoTv;
    this.selectIv = selectIv;
    this.wrapRl = wrapRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and parent.addView runs only when attachToParent is true,
    // so a null parent is valid only with false.
    View root = inflater.inflate(R.layout.message_item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the constructor call. id keeps the value of the failed
    // lookup so the message can name it.
    missingId: {
      id = R.id.duration_tv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      // isVideoTv is typed as LinearLayout, so the view carrying id isVideo_tv in the layout must
      // be a LinearLayout subclass.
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

      id = R.id.wrap_rl;
      RelativeLayout wrapRl = ViewBindings.findChildViewById(rootView, id);
      if (wrapRl == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout. Otherwise
      // ClassCastException is thrown here.
      return new MessageItemAlbumBinding((LinearLayout) rootView, durationTv, imgIv, isVideoTv,
          selectIv, wrapRl);
    }
    // This is reached only on a missing child. The numeric id is resolved to its resource name so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
