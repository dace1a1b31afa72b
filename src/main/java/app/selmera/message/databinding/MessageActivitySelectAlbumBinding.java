/*
 * Gives typed access to six views of a LinearLayout-rooted layout: a RecyclerView, a CheckBox, a
 * Button, two TextViews and an inner LinearLayout. Instances come only from bind, directly or
 * through inflate. bind checks every view in a fixed order and either returns a full binding or
 * throws, so each public field of a returned instance is non-null.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivitySelectAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumRv;

  @NonNull
  public final CheckBox orginCb;

  @NonNull
  public final TextView previewTv;

  @NonNull
  public final Button sendBt;

  /**
   * An inner LinearLayout, distinct from rootView; the root stays private and is reached only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout sendWrap;

  @NonNull
  public final TextView sizeTv;

  private MessageActivitySelectAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumRv, @NonNull CheckBox orginCb, @NonNull TextView previewTv,
      @NonNull Button sendBt, @NonNull LinearLayout sendWrap, @NonNull TextView sizeTv) {
    this.rootView = rootView;
    this.albumRv = albumRv;
    this.orginCb = orginCb;
    this.previewTv = previewTv;
    this.sendBt = sendBt;
    this.sendWrap = sendWrap;
    this.sizeTv = sizeTv;
  }

  /**
   * Returns the same root on every call, narrowed from ViewBinding's View to LinearLayout so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivitySelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivitySelectAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent still supplies layout params to the root, even though attachToRoot is false;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.message_activity_select_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivitySelectAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order: album_rv, orgin_cb, preview_tv, send_bt, send_wrap, size_tv.
      // If orgin_cb and size_tv were both absent, only orgin_cb would be reported, because the
      // first failure leaves the block.
      id = R.id.album_rv;
      RecyclerView albumRv = ViewBindings.findChildViewById(rootView, id);
      if (albumRv == null) {
        break missingId;
      }

      id = R.id.orgin_cb;
      CheckBox orginCb = ViewBindings.findChildViewById(rootView, id);
      if (orginCb == null) {
        break missingId;
      }

      id = R.id.preview_tv;
      TextView previewTv = ViewBindings.findChildViewById(rootView, id);
      if (previewTv == null) {
        break missingId;
      }

      id = R.id.send_bt;
      Button sendBt = ViewBindings.findChildViewById(rootView, id);
      if (sendBt == null) {
        break missingId;
      }

      id = R.id.send_wrap;
      LinearLayout sendWrap = ViewBindings.findChildViewById(rootView, id);
      if (sendWrap == null) {
        break missingId;
      }

      id = R.id.size_tv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the top view to be a
      // LinearLayout.
      return new MessageActivitySelectAlbumBinding((LinearLayout) rootView, albumRv, orginCb,
          previewTv, sendBt, sendWrap, sizeTv);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
