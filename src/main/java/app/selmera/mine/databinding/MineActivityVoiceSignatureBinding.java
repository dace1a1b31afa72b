/*
 * Binds the voice signature recording screen to typed fields. These are a toolbar, a Lottie
 * background animation, two SVGAImageView animations, record, play and re-record ImageButtons,
 * five TextViews and three ConstraintLayout Group helpers. inflate loads
 * R.layout.mine_activity_voice_signature and hands the root to bind. bind resolves all fifteen
 * views under the ConstraintLayout root in a fixed order. It returns an instance whose fields
 * never change, or throws a NullPointerException naming the first id that was not found.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;

public final class MineActivityVoiceSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView backgroundAnimView;

  /**
   * A ConstraintLayout Group is a View with its own id. Changing its visibility applies to the
   * views it references, unlike the plain widgets here.
   */
  @NonNull
  public final Group playGroup;

  @NonNull
  public final ImageButton playIb;

  @NonNull
  public final TextView playTv;

  @NonNull
  public final Group reRecordGroup;

  @NonNull
  public final ImageButton reRecordIb;

  @NonNull
  public final TextView reRecordTv;

  @NonNull
  public final ImageButton recordIb;

  @NonNull
  public final Group recordTimeGroup;

  @NonNull
  public final TextView recordTimeTv;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final SVGAImageView timeLAnimView;

  @NonNull
  public final SVGAImageView timeRAnimView;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ToolbarView toolbar;

  private MineActivityVoiceSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView backgroundAnimView, @NonNull Group playGroup,
      @NonNull ImageButton playIb, @NonNull TextView playTv, @NonNull Group reRecordGroup,
      @NonNull ImageButton reRecordIb, @NonNull TextView reRecordTv, @NonNull ImageButton recordIb,
      @NonNull Group recordTimeGroup, @NonNull TextView recordTimeTv, @NonNull TextView statusTv,
      @NonNull SVGAImageView timeLAnimView, @NonNull SVGAImageView timeRAnimView,
      @NonNull TextView tip, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.backgroundAnimView = backgroundAnimView;
    this.playGroup = playGroup;
    this.playIb = playIb;
    this.playTv = playTv;
    this.reRecordGroup = reRecordGroup;
    this.reRecordIb = reRecordIb;
    this.reRecordTv = reRecordTv;
    this.recordIb = recordIb;
    this.recordTimeGroup = recordTimeGroup;
    this.recordTimeTv = recordTimeTv;
    this.statusTv = statusTv;
    this.timeLAnimView = timeLAnimView;
    this.timeRAnimView = timeRAnimView;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityVoiceSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityVoiceSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only contributes LayoutParams. Attachment is done by the addView below so the bound
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.mine_activity_voice_signature, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityVoiceSignatureBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups in a fixed order, each setting id first. For example, if backgroundAnimView
    // and tip are both missing, the first step breaks and only backgroundAnimView is reported.
    missingId: {
      id = R.id.backgroundAnimView;
      LottieAnimationView backgroundAnimView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundAnimView == null) {
        break missingId;
      }

      id = R.id.playGroup;
      // Groups resolve like any other view. The result is cast to Group at assignment, so an id on
      // a different view type throws ClassCastException rather than reaching the break.
      Group playGroup = ViewBindings.findChildViewById(rootView, id);
      if (playGroup == null) {
        break missingId;
      }

      id = R.id.playIb;
      ImageButton playIb = ViewBindings.findChildViewById(rootView, id);
      if (playIb == null) {
        break missingId;
      }

      id = R.id.playTv;
      TextView playTv = ViewBindings.findChildViewById(rootView, id);
      if (playTv == null) {
        break missingId;
      }

      id = R.id.reRecordGroup;
      Group reRecordGroup = ViewBindings.findChildViewById(rootView, id);
      if (reRecordGroup == null) {
        break missingId;
      }

      id = R.id.reRecordIb;
      ImageButton reRecordIb = ViewBindings.findChildViewById(rootView, id);
      if (reRecordIb == null) {
        break missingId;
      }

      id = R.id.reRecordTv;
      TextView reRecordTv = ViewBindings.findChildViewById(rootView, id);
      if (reRecordTv == null) {
        break missingId;
      }

      id = R.id.recordIb;
      ImageButton recordIb = ViewBindings.findChildViewById(rootView, id);
      if (recordIb == null) {
        break missingId;
      }

      id = R.id.recordTimeGroup;
      Group recordTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeGroup == null) {
        break missingId;
      }

      id = R.id.recordTimeTv;
      TextView recordTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeTv == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.timeLAnimView;
      // The two SVGAImageView lookups are checked separately, so either one missing stops the
      // bind.
      SVGAImageView timeLAnimView = ViewBindings.findChildViewById(rootView, id);
      if (timeLAnimView == null) {
        break missingId;
      }

      id = R.id.timeRAnimView;
      SVGAImageView timeRAnimView = ViewBindings.findChildViewById(rootView, id);
      if (timeRAnimView == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is the last lookup, so its id is reported only when every earlier view was found.
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, matching the return type of getRoot.
      return new MineActivityVoiceSignatureBinding((ConstraintLayout) rootView, backgroundAnimView,
          playGroup, playIb, playTv, reRecordGroup, reRecordIb, reRecordTv, recordIb,
          recordTimeGroup, recordTimeTv, statusTv, timeLAnimView, timeRAnimView, tip, toolbar);
    }
    // getResourceName expands the id left by the failed step into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
