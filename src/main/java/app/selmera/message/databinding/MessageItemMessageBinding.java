/*
 * Holds typed references to the twelve child views of the message_item_message layout, whose root
 * is a SwipeMenuLayout, so callers can reach them without their own lookups. Both inflate
 * overloads inflate that layout and end in bind, and bind can also be called directly on a root
 * that is already inflated. bind looks up each child id in a fixed order and stops at the first
 * one it cannot find, reporting that id's resource name in a NullPointerException. A binding is
 * built only when all twelve children are present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CompletableAvatarView;
import app.selmera.base.view.swipelayout.SwipeMenuLayout;
import app.selmera.message.R;

public final class MessageItemMessageBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot. The children are exposed as public final fields instead.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final CompletableAvatarView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final ConstraintLayout messageMiddle;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView quietLogo;

  @NonNull
  public final TextView reddotTv;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ImageView topFlagIv;

  @NonNull
  public final TextView topTv;

  @NonNull
  public final View underLine;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references.
   */
  private MessageItemMessageBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull CompletableAvatarView avatarIv, @NonNull TextView contentTv,
      @NonNull TextView deleteTv, @NonNull ConstraintLayout messageMiddle,
      @NonNull TextView nameTv, @NonNull ImageView quietLogo, @NonNull TextView reddotTv,
      @NonNull LinearLayout rightLayout, @NonNull TextView timeTv, @NonNull ImageView topFlagIv,
      @NonNull TextView topTv, @NonNull View underLine) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.deleteTv = deleteTv;
    this.messageMiddle = messageMiddle;
    this.nameTv = nameTv;
    this.quietLogo = quietLogo;
    this.reddotTv = reddotTv;
    this.rightLayout = rightLayout;
    this.timeTv = timeTv;
    this.topFlagIv = topFlagIv;
    this.topTv = topTv;
    this.underLine = underLine;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's own layout_* attributes are not resolved against any
   * container. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static MessageItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static MessageItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent. That root is what bind casts to SwipeMenuLayout, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.message_item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout. The root must be a SwipeMenuLayout, or the cast in
   * the return throws ClassCastException after every lookup has already succeeded.
   */
  @NonNull
  public static MessageItemMessageBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so the code after the labeled block can name the one that was
    // missing.
    int id;
    // Each failed lookup breaks out of this block. The return inside it is reached only when every
    // child was found.
    missingId: {
      id = R.id.avatar_iv;
      // The generic result is cast at this assignment, so a view of the wrong type under avatar_iv
      // throws ClassCastException rather than the missing-view error.
      CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.message_middle;
      ConstraintLayout messageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (messageMiddle == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.quiet_logo;
      ImageView quietLogo = ViewBindings.findChildViewById(rootView, id);
      if (quietLogo == null) {
        break missingId;
      }

      id = R.id.reddot_tv;
      TextView reddotTv = ViewBindings.findChildViewById(rootView, id);
      if (reddotTv == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.top_flag_iv;
      ImageView topFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (topFlagIv == null) {
        break missingId;
      }

      id = R.id.top_tv;
      TextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      id = R.id.under_line;
      View underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      return new MessageItemMessageBinding((SwipeMenuLayout) rootView, avatarIv, contentTv,
          deleteTv, messageMiddle, nameTv, quietLogo, reddotTv, rightLayout, timeTv, topFlagIv,
          topTv, underLine);
    }
    // Turns the numeric id into its full package:type/entry resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers that guard against a bad layout must catch
    // this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
