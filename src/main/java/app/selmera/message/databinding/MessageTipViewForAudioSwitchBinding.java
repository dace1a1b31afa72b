/*
 * Holds an ImageView and a TextView, audioTipIv and audioTipTv, from a layout rooted in a
 * LinearLayout. inflate and bind share one path: the root is inflated detached and optionally
 * added to the parent. bind then resolves audioTipIv before audioTipTv and builds the holder only
 * if both exist.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageTipViewForAudioSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audioTipIv;

  @NonNull
  public final TextView audioTipTv;

  /**
   * Only bind calls this, after both lookups succeed, so neither field can be null.
   */
  private MessageTipViewForAudioSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioTipIv, @NonNull TextView audioTipTv) {
    this.rootView = rootView;
    this.audioTipIv = audioTipIv;
    this.audioTipTv = audioTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTipViewForAudioSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTipViewForAudioSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets its LayoutParams type be used for the root's layout attributes
    // even though the root is not attached yet.
    View root = inflater.inflate(R.layout.message_tip_view_for_audio_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTipViewForAudioSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // If both children are missing, id still holds audioTipIv when the block exits, so only that
    // ID appears in the message.
    missingId: {
      id = R.id.audioTipIv;
      ImageView audioTipIv = ViewBindings.findChildViewById(rootView, id);
      if (audioTipIv == null) {
        break missingId;
      }

      id = R.id.audioTipTv;
      TextView audioTipTv = ViewBindings.findChildViewById(rootView, id);
      if (audioTipTv == null) {
        break missingId;
      }

      return new MessageTipViewForAudioSwitchBinding((LinearLayout) rootView, audioTipIv,
          audioTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
