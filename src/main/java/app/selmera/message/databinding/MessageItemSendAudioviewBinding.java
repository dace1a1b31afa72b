/*
 * Binds the views of the message_item_send_audioview layout to typed fields. inflate adds the
 * layout's views directly to a caller-supplied parent and then passes that parent to bind. bind
 * looks up six required child IDs in a fixed order and builds the binding only when all of them
 * are found. The first ID that is missing is reported by resource name in a NullPointerException.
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

import java.util.Objects;

public final class MessageItemSendAudioviewBinding implements ViewBinding {
  /**
   * When the binding comes from inflate, this is the caller's parent rather than a view made from
   * the layout, so getRoot returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioFailIv;

  @NonNull
  public final LinearLayout audioParentWrap;

  @NonNull
  public final ImageView audioPlayIv;

  @NonNull
  public final ProgressBar audioSendingIv;

  @NonNull
  public final TextView audioTotaltimeTv;

  @NonNull
  public final LinearLayout forwardWrap;

  private MessageItemSendAudioviewBinding(@NonNull View rootView, @NonNull ImageView audioFailIv,
      @NonNull LinearLayout audioParentWrap, @NonNull ImageView audioPlayIv,
      @NonNull ProgressBar audioSendingIv, @NonNull TextView audioTotaltimeTv,
      @NonNull LinearLayout forwardWrap) {
    this.rootView = rootView;
    this.audioFailIv = audioFailIv;
    this.audioParentWrap = audioParentWrap;
    this.audioPlayIv = audioPlayIv;
    this.audioSendingIv = audioSendingIv;
    this.audioTotaltimeTv = audioTotaltimeTv;
    this.forwardWrap = forwardWrap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendAudioviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before the inflater runs.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent the two-argument inflate attaches the new views to it, so calling
    // this twice on one parent adds a second set of children.
    inflater.inflate(R.layout.message_item_send_audioview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendAudioviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first ID not found. For example,
    // if audio_fail_iv is found but audio_parent_wrap is not, the error names audio_parent_wrap
    // and the remaining four IDs are never looked up.
    missingId: {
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

      id = R.id.audio_sending_iv;
      ProgressBar audioSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (audioSendingIv == null) {
        break missingId;
      }

      id = R.id.audio_totaltime_tv;
      TextView audioTotaltimeTv = ViewBindings.findChildViewById(rootView, id);
      if (audioTotaltimeTv == null) {
        break missingId;
      }

      id = R.id.forward_wrap;
      LinearLayout forwardWrap = ViewBindings.findChildViewById(rootView, id);
      if (forwardWrap == null) {
        break missingId;
      }

      return new MessageItemSendAudioviewBinding(rootView, audioFailIv, audioParentWrap,
          audioPlayIv, audioSendingIv, audioTotaltimeTv, forwardWrap);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
