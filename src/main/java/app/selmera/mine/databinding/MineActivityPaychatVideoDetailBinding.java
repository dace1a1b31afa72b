/*
 * Gives typed access to the eight required children of the mine_activity_paychat_video_detail
 * layout. These include a PaychatVideoView from the media module and two FrameLayout groups. A
 * caller either inflates through one of the inflate overloads or binds an existing tree. bind
 * resolves the ids one after another, then either builds the binding or throws with the first
 * missing id's name. The root must be a ConstraintLayout.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.media.video.view.PaychatVideoView;
import app.selmera.mine.R;

public final class MineActivityPaychatVideoDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainerStyle2;

  @NonNull
  public final AppCompatImageView ivVoiceIcon;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final AppCompatTextView tvVideo;

  @NonNull
  public final AppCompatTextView tvVoice;

  @NonNull
  public final FrameLayout videoGroup;

  /**
   * Typed as PaychatVideoView, so the view under R.id.videoView must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final PaychatVideoView videoView;

  @NonNull
  public final FrameLayout voiceGroup;

  /**
   * Stores the results bind has already checked; bind is the only place that creates instances.
   */
  private MineActivityPaychatVideoDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainerStyle2, @NonNull AppCompatImageView ivVoiceIcon,
      @NonNull ToolbarView toolbar, @NonNull AppCompatTextView tvVideo,
      @NonNull AppCompatTextView tvVoice, @NonNull FrameLayout videoGroup,
      @NonNull PaychatVideoView videoView, @NonNull FrameLayout voiceGroup) {
    this.rootView = rootView;
    this.bottomContainerStyle2 = bottomContainerStyle2;
    this.ivVoiceIcon = ivVoiceIcon;
    this.toolbar = toolbar;
    this.tvVideo = tvVideo;
    this.tvVoice = tvVoice;
    this.videoGroup = videoGroup;
    this.videoView = videoView;
    this.voiceGroup = voiceGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityPaychatVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityPaychatVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams; attachment happens in the next
    // step, so the binding always wraps the inflated root itself. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_paychat_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityPaychatVideoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null exits the block with id still set to it.
    // Example: with bottomContainerStyle2, ivVoiceIcon and toolbar found but tvVideo absent, id is
    // R.id.tvVideo at the break, and the message names it.
    missingId: {
      id = R.id.bottomContainerStyle2;
      ConstraintLayout bottomContainerStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerStyle2 == null) {
        break missingId;
      }

      id = R.id.ivVoiceIcon;
      AppCompatImageView ivVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The search is scoped to this rootView's descendants, so a shared constant such as
      // R.id.toolbar resolves to the toolbar in this layout's tree only.
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      AppCompatTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      AppCompatTextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.videoGroup;
      FrameLayout videoGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      id = R.id.videoView;
      PaychatVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.voiceGroup;
      FrameLayout voiceGroup = ViewBindings.findChildViewById(rootView, id);
      if (voiceGroup == null) {
        break missingId;
      }

      // The ConstraintLayout cast holds only for this layout's own root; any other root type
      // throws ClassCastException.
      return new MineActivityPaychatVideoDetailBinding((ConstraintLayout) rootView,
          bottomContainerStyle2, ivVoiceIcon, toolbar, tvVideo, tvVoice, videoGroup, videoView,
          voiceGroup);
    }
    // Builds the message from the resource name of the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
