/*
 * Maps the contact_activity_dating_history layout, rooted at a ConstraintLayout, to six typed
 * fields, among them a RecyclerView and a ViewPager2. The tree comes from either inflate overload
 * and goes to bind. bind resolves avatar_list_rv, empty_frame, select_frame_iv, to_video_chat_btn,
 * toolbar and video_list_vp in that sequence. The constructor runs only after all six are found;
 * otherwise a NullPointerException names the first id that was not.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.view.DrawableTextView;
import app.selmera.contact.R;

/**
 * Each public field is final and non-null once construction succeeds, so holders of a binding can
 * use the views without null checks.
 */
public final class ContactActivityDatingHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView avatarListRv;

  @NonNull
  public final FrameLayout emptyFrame;

  @NonNull
  public final ImageView selectFrameIv;

  @NonNull
  public final DrawableTextView toVideoChatBtn;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final ViewPager2 videoListVp;

  private ContactActivityDatingHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView avatarListRv, @NonNull FrameLayout emptyFrame,
      @NonNull ImageView selectFrameIv, @NonNull DrawableTextView toVideoChatBtn,
      @NonNull ToolbarView toolbar, @NonNull ViewPager2 videoListVp) {
    this.rootView = rootView;
    this.avatarListRv = avatarListRv;
    this.emptyFrame = emptyFrame;
    this.selectFrameIv = selectFrameIv;
    this.toVideoChatBtn = toVideoChatBtn;
    this.toolbar = toolbar;
    this.videoListVp = videoListVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityDatingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is used for layout params during inflation. The root joins it through addView
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ContactActivityDatingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_activity_dating_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be used directly on a tree from another source, as long as all six ids sit below its root
   * and the root is a ConstraintLayout.
   */
  @NonNull
  public static ContactActivityDatingHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar_list_rv;
      RecyclerView avatarListRv = ViewBindings.findChildViewById(rootView, id);
      if (avatarListRv == null) {
        break missingId;
      }

      id = R.id.empty_frame;
      FrameLayout emptyFrame = ViewBindings.findChildViewById(rootView, id);
      if (emptyFrame == null) {
        break missingId;
      }

      id = R.id.select_frame_iv;
      ImageView selectFrameIv = ViewBindings.findChildViewById(rootView, id);
      if (selectFrameIv == null) {
        break missingId;
      }

      id = R.id.to_video_chat_btn;
      DrawableTextView toVideoChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (toVideoChatBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // video_list_vp is checked last, so it is reported only when all five earlier ids were
      // present.
      id = R.id.video_list_vp;
      ViewPager2 videoListVp = ViewBindings.findChildViewById(rootView, id);
      if (videoListVp == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the layout root has another type.
      return new ContactActivityDatingHistoryBinding((ConstraintLayout) rootView, avatarListRv,
          emptyFrame, selectFrameIv, toVideoChatBtn, toolbar, videoListVp);
    }
    // Example: a missing empty_frame leaves id at R.id.empty_frame once avatar_list_rv has
    // matched, and the message ends with its package:id/empty_frame name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
