/*
 * Binds the voice item layout, whose root is a LinearLayout, to a ConstraintLayout container, a
 * ProgressBar, a duration text and two images. inflate creates the tree unattached and passes it
 * to bind. bind looks up the five children in order, stops at the first one missing, and throws
 * with that resource name. After that the fields give direct, final access to the views for the
 * life of the binding.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemCustomVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ProgressBar playProgressPb;

  @NonNull
  public final TextView voiceDurationTv;

  @NonNull
  public final ImageView voiceFlagIv;

  @NonNull
  public final ImageView voicePlayIv;

  /**
   * Private, so instances come only from bind, with all five views confirmed non-null.
   */
  private MessageItemCustomVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout parentLayout, @NonNull ProgressBar playProgressPb,
      @NonNull TextView voiceDurationTv, @NonNull ImageView voiceFlagIv,
      @NonNull ImageView voicePlayIv) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.playProgressPb = playProgressPb;
    this.voiceDurationTv = voiceDurationTv;
    this.voiceFlagIv = voiceFlagIv;
    this.voicePlayIv = voicePlayIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemCustomVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemCustomVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. This way the call returns the inflated root, not parent, and
    // the optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.message_item_custom_voice, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemCustomVoiceBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // The order of the lookups decides which id is reported. For example, if both
    // voice_duration_tv and voice_play_iv are absent, only voice_duration_tv is named, because the
    // block is left at the third lookup.
    missingId: {
      // The id R.id.parent is bound to the field parentLayout. The field name is not derived from
      // the id as it is for the other fields.
      id = R.id.parent;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.play_progress_pb;
      ProgressBar playProgressPb = ViewBindings.findChildViewById(rootView, id);
      if (playProgressPb == null) {
        break missingId;
      }

      id = R.id.voice_duration_tv;
      TextView voiceDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceDurationTv == null) {
        break missingId;
      }

      id = R.id.voice_flag_iv;
      ImageView voiceFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceFlagIv == null) {
        break missingId;
      }

      id = R.id.voice_play_iv;
      ImageView voicePlayIv = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayIv == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout. If it is not, ClassCastException is
      // thrown after all lookups have passed.
      return new MessageItemCustomVoiceBinding((LinearLayout) rootView, parentLayout, playProgressPb,
          voiceDurationTv, voiceFlagIv, voicePlayIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
