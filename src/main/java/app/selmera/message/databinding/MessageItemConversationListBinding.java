/*
 * Binds the conversation-list row layout to typed references for its fourteen child views, with a
 * SwipeMenuLayout as the root. Either inflate overload inflates the layout without attaching it
 * and hands the root to bind. bind looks up each child by id in a fixed order and throws on the
 * first one it cannot find. The instance keeps the root and every child in final fields and never
 * looks them up again, so a binding stays tied to the one view tree it was built from.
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

public final class MessageItemConversationListBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is typed as SwipeMenuLayout so callers get the
   * swipe container without a cast of their own.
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
  public final ImageView dndFlagIv;

  @NonNull
  public final ConstraintLayout messageMiddle;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ConstraintLayout nameWrap;

  @NonNull
  public final ImageView rechargeFlagIv;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView setTopTv;

  @NonNull
  public final TextView timestampTv;

  @NonNull
  public final ImageView topFlagIv;

  @NonNull
  public final View underLineView;

  @NonNull
  public final ImageView vipFlagIv;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private MessageItemConversationListBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull CompletableAvatarView avatarIv, @NonNull TextView contentTv,
      @NonNull TextView deleteTv, @NonNull ImageView dndFlagIv,
      @NonNull ConstraintLayout messageMiddle, @NonNull TextView nameTv,
      @NonNull ConstraintLayout nameWrap, @NonNull ImageView rechargeFlagIv,
      @NonNull LinearLayout rightLayout, @NonNull TextView setTopTv,
      @NonNull TextView timestampTv, @NonNull ImageView topFlagIv, @NonNull View underLineView,
      @NonNull ImageView vipFlagIv) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.deleteTv = deleteTv;
    this.dndFlagIv = dndFlagIv;
    this.messageMiddle = messageMiddle;
    this.nameTv = nameTv;
    this.nameWrap = nameWrap;
    this.rechargeFlagIv = rechargeFlagIv;
    this.rightLayout = rightLayout;
    this.setTopTv = setTopTv;
    this.timestampTv = timestampTv;
    this.topFlagIv = topFlagIv;
    this.underLineView = underLineView;
    this.vipFlagIv = vipFlagIv;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no parent to build layout params from, so the layout_
   * attributes on the root element are not applied.
   */
  @NonNull
  public static MessageItemConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so parent only supplies layout params and the call
    // returns the inflated root rather than parent. Attaching is done below instead.
    View root = inflater.inflate(R.layout.message_item_conversation_list, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemConversationListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Each null check leaves the block with id still holding the failed id. Reaching the return
    // means all fourteen views were found. For example, if nameTv is absent, the first five
    // lookups succeed, id equals R.id.nameTv at the break, and the exception names that entry.
    missingId: {
      id = R.id.avatarIv;
      CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.dndFlagIv;
      ImageView dndFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (dndFlagIv == null) {
        break missingId;
      }

      // Some field names differ from their ids: message_middle binds to messageMiddle and
      // right_layout to rightLayout. Renaming one side changes which id is looked up.
      id = R.id.message_middle;
      ConstraintLayout messageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (messageMiddle == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.nameWrap;
      ConstraintLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
      if (nameWrap == null) {
        break missingId;
      }

      id = R.id.rechargeFlagIv;
      ImageView rechargeFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (rechargeFlagIv == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.setTopTv;
      TextView setTopTv = ViewBindings.findChildViewById(rootView, id);
      if (setTopTv == null) {
        break missingId;
      }

      id = R.id.timestampTv;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      id = R.id.topFlagIv;
      ImageView topFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (topFlagIv == null) {
        break missingId;
      }

      id = R.id.underLineView;
      View underLineView = ViewBindings.findChildViewById(rootView, id);
      if (underLineView == null) {
        break missingId;
      }

      id = R.id.vipFlagIv;
      ImageView vipFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (vipFlagIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a SwipeMenuLayout. Any other root type throws
      // ClassCastException, but only after every child lookup has succeeded.
      return new MessageItemConversationListBinding((SwipeMenuLayout) rootView, avatarIv, contentTv,
          deleteTv, dndFlagIv, messageMiddle, nameTv, nameWrap, rechargeFlagIv, rightLayout,
          setTopTv, timestampTv, topFlagIv, underLineView, vipFlagIv);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
