/*
 * Binds the message_dialog_chat_picture layout, whose root is a LinearLayout, to seven child
 * views: five TextViews and two plain Views. The inflate overloads build the tree and pass its
 * root to bind. bind checks the ids in a fixed order, builds the binding when all are present, and
 * otherwise throws, naming the first one missing.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageDialogChatPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * line1 and line2 are plain Views, so any view class under those ids passes the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView picturePriceTv;

  @NonNull
  public final TextView sendFreeAlbumTv;

  @NonNull
  public final TextView sendPaidAlbumTv;

  /**
   * This binding includes a video price TextView, so its layout must contain a video_price_tv id
   * beside picture_price_tv.
   */
  @NonNull
  public final TextView videoPriceTv;

  private MessageDialogChatPictureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull View line1, @NonNull View line2,
      @NonNull TextView picturePriceTv, @NonNull TextView sendFreeAlbumTv,
      @NonNull TextView sendPaidAlbumTv, @NonNull TextView videoPriceTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.line1 = line1;
    this.line2 = line2;
    this.picturePriceTv = picturePriceTv;
    this.sendFreeAlbumTv = sendFreeAlbumTv;
    this.sendPaidAlbumTv = sendPaidAlbumTv;
    this.videoPriceTv = videoPriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogChatPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so the root gets no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogChatPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.message_dialog_chat_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogChatPictureBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The ids mix camelCase (cancelTv) and snake_case (line1 onward), and each must match the
      // layout exactly.
      id = R.id.cancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.picture_price_tv;
      TextView picturePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (picturePriceTv == null) {
        break missingId;
      }

      id = R.id.send_free_album_tv;
      TextView sendFreeAlbumTv = ViewBindings.findChildViewById(rootView, id);
      if (sendFreeAlbumTv == null) {
        break missingId;
      }

      id = R.id.send_paid_album_tv;
      TextView sendPaidAlbumTv = ViewBindings.findChildViewById(rootView, id);
      if (sendPaidAlbumTv == null) {
        break missingId;
      }

      id = R.id.video_price_tv;
      TextView videoPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (videoPriceTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new MessageDialogChatPictureBinding((LinearLayout) rootView, cancelTv, line1, line2,
          picturePriceTv, sendFreeAlbumTv, sendPaidAlbumTv, videoPriceTv);
    }
    // For example, if cancelTv, line1, line2 and picture_price_tv are found but send_free_album_tv
    // is not, id is R.id.send_free_album_tv and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
