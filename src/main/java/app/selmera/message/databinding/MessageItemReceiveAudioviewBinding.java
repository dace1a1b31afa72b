/*
 * Binds the message_item_receive_audioview layout to a caller-supplied parent. inflate adds the
 * layout's views straight into parent, and bind then treats parent itself as the root. bind
 * resolves seven children by id: a ProgressBar, three image views, a text view and two
 * LinearLayouts. It throws with the resource name of the first one not found. Because the root is
 * the parent, getRoot returns the container the caller passed in, not a view the layout created.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemReceiveAudioviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar audioDownloadingIv;

  @NonNull
  public final ImageView audioFailIv;

  @NonNull
  public final LinearLayout audioParentWrap;

  @NonNull
  public final ImageView audioPlayIv;

  @NonNull
  public final TextView audioTotaltimeTv;

  @NonNull
  public final ImageView audioUnreadIv;

  @NonNull
  public final LinearLayout forwardWrap;

  private MessageItemReceiveAudioviewBinding(@NonNull View rootView,
      @NonNull ProgressBar audioDownloadingIv, @NonNull ImageView audioFailIv,
      @NonNull LinearLayout audioParentWrap, @NonNull ImageView audioPlayIv,
      @NonNull TextView audioTotaltimeTv, @NonNull ImageView audioUnreadIv,
      @NonNull LinearLayout forwardWrap) {
    this.rootView = rootView;
    this.audioDownloadingIv = audioDownloadingIv;
    this.audioFailIv = audioFailIv;
    this.audioParentWrap = audioParentWrap;
    this.audioPlayIv = audioPlayIv;
    this.audioTotaltimeTv = audioTotaltimeTv;
    this.audioUnreadIv = audioUnreadIv;
    this.forwardWrap = forwardWrap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less variant, because the inflated views are attached to parent directly.
   */
  @NonNull
  public static MessageItemReceiveAudioviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the views to parent at once. The
    // returned view is ignored and parent is bound instead.
    inflater.inflate(R.layout.message_item_receive_audioview, parent);
    // Ids are resolved across everything under parent, so if parent already holds a view with one
    // of these ids, whichever match is found first is the one bound.
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveAudioviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // If an earlier child is missing, later ones are not searched, so the message never lists more
    // than one id.
    missingId: {
      id = R.id.audio_downloading_iv;
      ProgressBar audioDownloadingIv = ViewBindings.findChildViewById(rootView, id);
      if (audioDownloadingIv == null) {
        break missingId;
      }

      id = R.id.audio_fail_iv;
      ImageView audioFailIv = ViewBindings.findChildViewById(rootView, id);
      if (audioFailIv == null) {
        break missingId;
      }

      id = R.id.audio_parent_wrap;
      LinearLayout audioParentWrap = ViewBindings.findChildViewById(rootView, id);
      if (audioParentWrap == null) {
        break missingId;
      }

      id = R.id.audio_play_iv;
      ImageView audioPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayIv == null) {
        break missingId;
      }

      id = R.id.audio_totaltime_tv;
      TextView audioTotaltimeTv = ViewBindings.findChildViewById(rootView, id);
      if (audioTotaltimeTv == null) {
        break missingId;
      }

      id = R.id.audio_unread_iv;
      ImageView audioUnreadIv = ViewBindings.findChildViewById(rootView, id);
      if (audioUnreadIv == null) {
        break missingId;
      }

      id = R.id.forward_wrap;
      LinearLayout forwardWrap = ViewBindings.findChildViewById(rootView, id);
      if (forwardWrap == null) {
        break missingId;
      }

      // The root is kept as a plain View, so no cast happens and parent may be any ViewGroup.
      return new MessageItemReceiveAudioviewBinding(rootView, audioDownloadingIv, audioFailIv,
          audioParentWrap, audioPlayIv, audioTotaltimeTv, audioUnreadIv, forwardWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
