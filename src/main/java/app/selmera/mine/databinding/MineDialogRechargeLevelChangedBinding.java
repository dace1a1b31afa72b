/*
 * Holds direct references to the twelve child views of the mine_dialog_recharge_level_changed
 * layout and to its ConstraintLayout root, so callers can reach them without further lookups.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated root to bind. bind looks up the twelve children by id in a
 * fixed order and builds an instance only when all of them are present. Otherwise it throws,
 * naming the first absent id. Every field is final and is set once in the private constructor.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineDialogRechargeLevelChangedBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so the root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarFrameIv;

  @NonNull
  public final TextView avatarFrameTv;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final ImageView bubbleFrameIv;

  @NonNull
  public final TextView bubbleFrameTv;

  @NonNull
  public final ConstraintLayout level2Wrap;

  @NonNull
  public final ConstraintLayout level3Wrap;

  @NonNull
  public final TextView levelFlagTv;

  @NonNull
  public final ImageView levelIv;

  @NonNull
  public final ImageView recommendIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView welecomIv;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the fields
   * can be null.
   */
  private MineDialogRechargeLevelChangedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarFrameIv, @NonNull TextView avatarFrameTv,
      @NonNull ImageView backgroundIv, @NonNull ImageView bubbleFrameIv,
      @NonNull TextView bubbleFrameTv, @NonNull ConstraintLayout level2Wrap,
      @NonNull ConstraintLayout level3Wrap, @NonNull TextView levelFlagTv,
      @NonNull ImageView levelIv, @NonNull ImageView recommendIv, @NonNull TextView titleTv,
      @NonNull ImageView welecomIv) {
    this.rootView = rootView;
    this.avatarFrameIv = avatarFrameIv;
    this.avatarFrameTv = avatarFrameTv;
    this.backgroundIv = backgroundIv;
    this.bubbleFrameIv = bubbleFrameIv;
    this.bubbleFrameTv = bubbleFrameTv;
    this.level2Wrap = level2Wrap;
    this.level3Wrap = level3Wrap;
    this.levelFlagTv = levelFlagTv;
    this.levelIv = levelIv;
    this.recommendIv = recommendIv;
    this.titleTv = titleTv;
    this.welecomIv = welecomIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from any
   * container.
   */
  @NonNull
  public static MineDialogRechargeLevelChangedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so it only supplies layout
   * parameters. The root is added by hand just when attachToParent is true, and in that case
   * parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static MineDialogRechargeLevelChangedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_dialog_recharge_level_changed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as it holds views with all twelve ids. Each
   * found view is assigned to a variable of its field's type, so a view of another class under one
   * of these ids raises a ClassCastException.
   */
  @NonNull
  public static MineDialogRechargeLevelChangedBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the id currently being looked up, so after a break it is the first one found
    // missing. For example, if level2_wrap is absent, the five earlier lookups pass and id is
    // R.id.level2_wrap when control leaves the block.
    missingId: {
      id = R.id.avatar_frame_iv;
      ImageView avatarFrameIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameIv == null) {
        break missingId;
      }

      id = R.id.avatar_frame_tv;
      TextView avatarFrameTv = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameTv == null) {
        break missingId;
      }

      id = R.id.background_iv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.bubble_frame_iv;
      ImageView bubbleFrameIv = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFrameIv == null) {
        break missingId;
      }

      id = R.id.bubble_frame_tv;
      TextView bubbleFrameTv = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFrameTv == null) {
        break missingId;
      }

      id = R.id.level2_wrap;
      ConstraintLayout level2Wrap = ViewBindings.findChildViewById(rootView, id);
      if (level2Wrap == null) {
        break missingId;
      }

      id = R.id.level3_wrap;
      ConstraintLayout level3Wrap = ViewBindings.findChildViewById(rootView, id);
      if (level3Wrap == null) {
        break missingId;
      }

      id = R.id.level_flag_tv;
      TextView levelFlagTv = ViewBindings.findChildViewById(rootView, id);
      if (levelFlagTv == null) {
        break missingId;
      }

      id = R.id.level_iv;
      ImageView levelIv = ViewBindings.findChildViewById(rootView, id);
      if (levelIv == null) {
        break missingId;
      }

      id = R.id.recommend_iv;
      ImageView recommendIv = ViewBindings.findChildViewById(rootView, id);
      if (recommendIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.welecom_iv;
      ImageView welecomIv = ViewBindings.findChildViewById(rootView, id);
      if (welecomIv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view. The cast needs the root to be a
      // ConstraintLayout.
      return new MineDialogRechargeLevelChangedBinding((ConstraintLayout) rootView, avatarFrameIv,
          avatarFrameTv, backgroundIv, bubbleFrameIv, bubbleFrameTv, level2Wrap, level3Wrap,
          levelFlagTv, levelIv, recommendIv, titleTv, welecomIv);
    }
    // Turns the numeric id into its resource name, so the message names the view, such as
    // level2_wrap, instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
