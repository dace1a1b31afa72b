/*
 * Binds the mine_fragment_discover_new layout to its ConstraintLayout root and thirty-four
 * required child views held in final fields. inflate builds the view tree and passes the root to
 * bind, which resolves every child by ID in a fixed order. bind then either constructs the binding
 * or throws on the first ID it cannot find. Besides stock widgets, the fields use
 * UnlockGameAnimView, ExoVideoView and the libpag PAGView. Three numbered result groups repeat the
 * same six views, and the remaining fields are standalone controls, text and video views.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.comp.base.view.ExoVideoView;
import app.selmera.mine.R;
import app.selmera.mine.widget.UnlockGameAnimView;

import org.libpag.PAGView;

public final class MineFragmentDiscoverNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as UnlockGameAnimView, so the view under R.id.anim_view in the layout must be that class
   * or a subclass.
   */
  @NonNull
  public final UnlockGameAnimView animView;

  @NonNull
  public final LinearLayout goBtn;

  /**
   * ivVipEnter and ivVipQuestion are declared as AppCompatImageView, a narrower type than the
   * ImageView fields, so the layout must use that class or a subclass for both IDs.
   */
  @NonNull
  public final AppCompatImageView ivVipEnter;

  @NonNull
  public final AppCompatImageView ivVipQuestion;

  @NonNull
  public final ImageView muteIv;

  /**
   * One of two PAGView fields: this one comes from R.id.pag_view_banner and pagViewLed from
   * R.id.pag_view_led, so they are separate view instances.
   */
  @NonNull
  public final PAGView pagViewBanner;

  @NonNull
  public final PAGView pagViewLed;

  @NonNull
  public final TextView priceTv;

  /**
   * First of three parallel groups. result1, result2 and result3 each bind six IDs with the same
   * suffixes (avatar_iv, free_tv, iv, name_tv, user_ll, video_view) and only the digit changed.
   * Adding a view to one group therefore means a new field, a constructor parameter, an assignment
   * and a lookup here.
   */
  @NonNull
  public final ImageView result1AvatarIv;

  @NonNull
  public final TextView result1FreeTv;

  @NonNull
  public final ImageView result1Iv;

  @NonNull
  public final TextView result1NameTv;

  @NonNull
  public final LinearLayout result1UserLl;

  /**
   * result1VideoView, result2VideoView, result3VideoView and voicePlayerView all share the
   * ExoVideoView type, giving four distinct video view instances in this layout.
   */
  @NonNull
  public final ExoVideoView result1VideoView;

  @NonNull
  public final ImageView result2AvatarIv;

  @NonNull
  public final TextView result2FreeTv;

  @NonNull
  public final ImageView result2Iv;

  @NonNull
  public final TextView result2NameTv;

  @NonNull
  public final LinearLayout result2UserLl;

  @NonNull
  public final ExoVideoView result2VideoView;

  @NonNull
  public final ImageView result3AvatarIv;

  @NonNull
  public final TextView result3FreeTv;

  @NonNull
  public final ImageView result3Iv;

  @NonNull
  public final TextView result3NameTv;

  @NonNull
  public final LinearLayout result3UserLl;

  @NonNull
  public final ExoVideoView result3VideoView;

  /**
   * Declared as ConstraintLayout, unlike the three result user containers, which are LinearLayout.
   * The field type follows the layout.
   */
  @NonNull
  public final ConstraintLayout resultWrapLl;

  @NonNull
  public final TextView tvVipCount;

  @NonNull
  public final TextView unlockHistoryTv;

  /**
   * videoClick1 to videoClick3 are plain View fields numbered like the result groups, so only View
   * methods such as setOnClickListener are usable without a cast.
   */
  @NonNull
  public final View videoClick1;

  @NonNull
  public final View videoClick2;

  @NonNull
  public final View videoClick3;

  @NonNull
  public final LinearLayout vipCountGroup;

  @NonNull
  public final ExoVideoView voicePlayerView;

  /**
   * Takes the root and all thirty-four children in the order bind passes them. Many parameters
   * share a type, so swapping two of the same type would still compile; the argument order must
   * match the fields one for one.
   */
  private MineFragmentDiscoverNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull UnlockGameAnimView animView, @NonNull LinearLayout goBtn,
      @NonNull AppCompatImageView ivVipEnter, @NonNull AppCompatImageView ivVipQuestion,
      @NonNull ImageView muteIv, @NonNull PAGView pagViewBanner, @NonNull PAGView pagViewLed,
      @NonNull TextView priceTv, @NonNull ImageView result1AvatarIv,
      @NonNull TextView result1FreeTv, @NonNull ImageView result1Iv,
      @NonNull TextView result1NameTv, @NonNull LinearLayout result1UserLl,
      @NonNull ExoVideoView result1VideoView, @NonNull ImageView result2AvatarIv,
      @NonNull TextView result2FreeTv, @NonNull ImageView result2Iv,
      @NonNull TextView result2NameTv, @NonNull LinearLayout result2UserLl,
      @NonNull ExoVideoView result2VideoView, @NonNull ImageView result3AvatarIv,
      @NonNull TextView result3FreeTv, @NonNull ImageView result3Iv,
      @NonNull TextView result3NameTv, @NonNull LinearLayout result3UserLl,
      @NonNull ExoVideoView result3VideoView, @NonNull ConstraintLayout resultWrapLl,
      @NonNull TextView tvVipCount, @NonNull TextView unlockHistoryTv, @NonNull View videoClick1,
      @NonNull View videoClick2, @NonNull View videoClick3, @NonNull LinearLayout vipCountGroup,
      @NonNull ExoVideoView voicePlayerView) {
    this.rootView = rootView;
    this.animView = animView;
    this.goBtn = goBtn;
    this.ivVipEnter = ivVipEnter;
    this.ivVipQuestion = ivVipQuestion;
    this.muteIv = muteIv;
    this.pagViewBanner = pagViewBanner;
    this.pagViewLed = pagViewLed;
    this.priceTv = priceTv;
    this.result1AvatarIv = result1AvatarIv;
    this.result1FreeTv = result1FreeTv;
    this.result1Iv = result1Iv;
    this.result1NameTv = result1NameTv;
    this.result1UserLl = result1UserLl;
    this.result1VideoView = result1VideoView;
    this.result2AvatarIv = result2AvatarIv;
    this.result2FreeTv = result2FreeTv;
    this.result2Iv = result2Iv;
    this.result2NameTv = result2NameTv;
    this.result2UserLl = result2UserLl;
    this.result2VideoView = result2VideoView;
    this.result3AvatarIv = result3AvatarIv;
    this.result3FreeTv = result3FreeTv;
    this.result3Iv = result3Iv;
    this.result3NameTv = result3NameTv;
    this.result3UserLl = result3UserLl;
    this.result3VideoView = result3VideoView;
    this.resultWrapLl = resultWrapLl;
    this.tvVipCount = tvVipCount;
    this.unlockHistoryTv = unlockHistoryTv;
    this.videoClick1 = videoClick1;
    this.videoClick2 = videoClick2;
    this.videoClick3 = videoClick3;
    this.vipCountGroup = vipCountGroup;
    this.voicePlayerView = voicePlayerView;
  }

  /**
   * The covariant return type gives callers the ConstraintLayout root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFragmentDiscoverNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes yield no layout params and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineFragmentDiscoverNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params type while attachToRoot stays false. addView below attaches
    // only when asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mine_fragment_discover_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFragmentDiscoverNewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // id is reassigned before every lookup and never after a failure, because each null check
    // breaks out at once. That is what lets the code after the block report the right ID.
    missingId: {
      id = R.id.anim_view;
      // findChildViewById is generic, so the cast to UnlockGameAnimView happens at this
      // assignment. A view of another class under anim_view fails here with ClassCastException,
      // not with the missing-view message.
      UnlockGameAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.go_btn;
      LinearLayout goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.ivVipEnter;
      AppCompatImageView ivVipEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivVipEnter == null) {
        break missingId;
      }

      id = R.id.ivVipQuestion;
      AppCompatImageView ivVipQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivVipQuestion == null) {
        break missingId;
      }

      id = R.id.mute_iv;
      ImageView muteIv = ViewBindings.findChildViewById(rootView, id);
      if (muteIv == null) {
        break missingId;
      }

      id = R.id.pag_view_banner;
      PAGView pagViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (pagViewBanner == null) {
        break missingId;
      }

      id = R.id.pag_view_led;
      PAGView pagViewLed = ViewBindings.findChildViewById(rootView, id);
      if (pagViewLed == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.result1_avatar_iv;
      ImageView result1AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (result1AvatarIv == null) {
        break missingId;
      }

      id = R.id.result1_free_tv;
      TextView result1FreeTv = ViewBindings.findChildViewById(rootView, id);
      if (result1FreeTv == null) {
        break missingId;
      }

      id = R.id.result1_iv;
      ImageView result1Iv = ViewBindings.findChildViewById(rootView, id);
      if (result1Iv == null) {
        break missingId;
      }

      id = R.id.result1_name_tv;
      TextView result1NameTv = ViewBindings.findChildViewById(rootView, id);
      if (result1NameTv == null) {
        break missingId;
      }

      id = R.id.result1_user_ll;
      LinearLayout result1UserLl = ViewBindings.findChildViewById(rootView, id);
      if (result1UserLl == null) {
        break missingId;
      }

      // Like every other lookup, this only finds the view; bind sets no source, listener or
      // playback state on any ExoVideoView.
      id = R.id.result1_video_view;
      ExoVideoView result1VideoView = ViewBindings.findChildViewById(rootView, id);
      if (result1VideoView == null) {
        break missingId;
      }

      id = R.id.result2_avatar_iv;
      ImageView result2AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (result2AvatarIv == null) {
        break missingId;
      }

      id = R.id.result2_free_tv;
      TextView result2FreeTv = ViewBindings.findChildViewById(rootView, id);
      if (result2FreeTv == null) {
        break missingId;
      }

      id = R.id.result2_iv;
      ImageView result2Iv = ViewBindings.findChildViewById(rootView, id);
      if (result2Iv == null) {
        break missingId;
      }

      id = R.id.result2_name_tv;
      TextView result2NameTv = ViewBindings.findChildViewById(rootView, id);
      if (result2NameTv == null) {
        break missingId;
      }

      id = R.id.result2_user_ll;
      LinearLayout result2UserLl = ViewBindings.findChildViewById(rootView, id);
      if (result2UserLl == null) {
        break missingId;
      }

      id = R.id.result2_video_view;
      ExoVideoView result2VideoView = ViewBindings.findChildViewById(rootView, id);
      if (result2VideoView == null) {
        break missingId;
      }

      id = R.id.result3_avatar_iv;
      ImageView result3AvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (result3AvatarIv == null) {
        break missingId;
      }

      id = R.id.result3_free_tv;
      TextView result3FreeTv = ViewBindings.findChildViewById(rootView, id);
      if (result3FreeTv == null) {
        break missingId;
      }

      id = R.id.result3_iv;
      ImageView result3Iv = ViewBindings.findChildViewById(rootView, id);
      if (result3Iv == null) {
        break missingId;
      }

      id = R.id.result3_name_tv;
      TextView result3NameTv = ViewBindings.findChildViewById(rootView, id);
      if (result3NameTv == null) {
        break missingId;
      }

      id = R.id.result3_user_ll;
      LinearLayout result3UserLl = ViewBindings.findChildViewById(rootView, id);
      if (result3UserLl == null) {
        break missingId;
      }

      id = R.id.result3_video_view;
      ExoVideoView result3VideoView = ViewBindings.findChildViewById(rootView, id);
      if (result3VideoView == null) {
        break missingId;
      }

      // Looked up after all eighteen result group views, so if this and a result view are both
      // missing, the result view's ID is the one reported.
      id = R.id.result_wrap_ll;
      ConstraintLayout resultWrapLl = ViewBindings.findChildViewById(rootView, id);
      if (resultWrapLl == null) {
        break missingId;
      }

      id = R.id.tvVipCount;
      TextView tvVipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCount == null) {
        break missingId;
      }

      id = R.id.unlock_history_tv;
      TextView unlockHistoryTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockHistoryTv == null) {
        break missingId;
      }

      // The three videoClick lookups run in numeric order, so a layout missing only videoClick2
      // reports that ID after videoClick1 has been found.
      id = R.id.videoClick1;
      View videoClick1 = ViewBindings.findChildViewById(rootView, id);
      if (videoClick1 == null) {
        break missingId;
      }

      id = R.id.videoClick2;
      View videoClick2 = ViewBindings.findChildViewById(rootView, id);
      if (videoClick2 == null) {
        break missingId;
      }

      id = R.id.videoClick3;
      View videoClick3 = ViewBindings.findChildViewById(rootView, id);
      if (videoClick3 == null) {
        break missingId;
      }

      id = R.id.vipCountGroup;
      LinearLayout vipCountGroup = ViewBindings.findChildViewById(rootView, id);
      if (vipCountGroup == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all thirty-four IDs resolved to non-null
      // views.
      id = R.id.voice_player_view;
      ExoVideoView voicePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type passes all the checks and then fails with ClassCastException.
      return new MineFragmentDiscoverNewBinding((ConstraintLayout) rootView, animView, goBtn,
          ivVipEnter, ivVipQuestion, muteIv, pagViewBanner, pagViewLed, priceTv, result1AvatarIv,
          result1FreeTv, result1Iv, result1NameTv, result1UserLl, result1VideoView, result2AvatarIv,
          result2FreeTv, result2Iv, result2NameTv, result2UserLl, result2VideoView, result3AvatarIv,
          result3FreeTv, result3Iv, result3NameTv, result3UserLl, result3VideoView, resultWrapLl,
          tvVipCount, unlockHistoryTv, videoClick1, videoClick2, videoClick3, vipCountGroup,
          voicePlayerView);
    }
    // Worked case: if the layout lacks tvVipCount but has every view before it, id was set to
    // R.id.tvVipCount at that lookup and the null check broke out. The message then ends in
    // id/tvVipCount, and later IDs such as videoClick1 are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
