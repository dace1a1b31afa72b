/*
 * Binds the message_include_url_item_community layout, a ConstraintLayout holding an author and a
 * content TextView, a circular avatar, two rounded images, two plain ImageViews and the root again
 * as rootLayout. inflate produces the tree and always hands its root to bind, which can also be
 * called directly on a root built elsewhere. bind resolves seven ids in a fixed order and stops at
 * the first missing one with a NullPointerException that names it, so each field of a returned
 * binding is non-null.
 */
package app.selmera.message.databinding;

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

import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.RoundImageView;
import app.selmera.message.R;

public final class MessageIncludeUrlItemCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView communityAuthor;

  @NonNull
  public final CircleImageView communityAvatar;

  @NonNull
  public final TextView communityContent;

  @NonNull
  public final ImageView communityFlag;

  /**
   * communityImage and communityImageBlur share the RoundImageView type but come from separate
   * ids, so both must exist in the layout.
   */
  @NonNull
  public final RoundImageView communityImage;

  @NonNull
  public final RoundImageView communityImageBlur;

  @NonNull
  public final ImageView communityIsVideo;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private; bind supplies every argument after its null checks, so the fields are always filled.
   */
  private MessageIncludeUrlItemCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView communityAuthor, @NonNull CircleImageView communityAvatar,
      @NonNull TextView communityContent, @NonNull ImageView communityFlag,
      @NonNull RoundImageView communityImage, @NonNull RoundImageView communityImageBlur,
      @NonNull ImageView communityIsVideo, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.communityAuthor = communityAuthor;
    this.communityAvatar = communityAvatar;
    this.communityContent = communityContent;
    this.communityFlag = communityFlag;
    this.communityImage = communityImage;
    this.communityImageBlur = communityImageBlur;
    this.communityIsVideo = communityIsVideo;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncludeUrlItemCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncludeUrlItemCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root itself, which bind needs; attaching
    // through addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.message_include_url_item_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncludeUrlItemCommunityBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Lookups run author, avatar, content, flag, image, blur, video; if both community_flag and
    // community_is_video were missing, only community_flag would be reported because the break
    // happens at the first failure.
    missingId: {
      id = R.id.community_author;
      TextView communityAuthor = ViewBindings.findChildViewById(rootView, id);
      if (communityAuthor == null) {
        break missingId;
      }

      id = R.id.community_avatar;
      CircleImageView communityAvatar = ViewBindings.findChildViewById(rootView, id);
      if (communityAvatar == null) {
        break missingId;
      }

      id = R.id.community_content;
      TextView communityContent = ViewBindings.findChildViewById(rootView, id);
      if (communityContent == null) {
        break missingId;
      }

      id = R.id.community_flag;
      ImageView communityFlag = ViewBindings.findChildViewById(rootView, id);
      if (communityFlag == null) {
        break missingId;
      }

      id = R.id.community_image;
      RoundImageView communityImage = ViewBindings.findChildViewById(rootView, id);
      if (communityImage == null) {
        break missingId;
      }

      id = R.id.community_image_blur;
      RoundImageView communityImageBlur = ViewBindings.findChildViewById(rootView, id);
      if (communityImageBlur == null) {
        break missingId;
      }

      id = R.id.community_is_video;
      ImageView communityIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (communityIsVideo == null) {
        break missingId;
      }

      // The cast replaces a lookup because findChildViewById searches only beneath the root; it
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new MessageIncludeUrlItemCommunityBinding((ConstraintLayout) rootView, communityAuthor,
          communityAvatar, communityContent, communityFlag, communityImage, communityImageBlur,
          communityIsVideo, rootLayout);
    }
    // getResourceName gives the full name of the failed id, which is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
