/*
 * Binds the message_media_image_item layout, a ConstraintLayout root holding an image, an overdue
 * background and tip, a select icon and its background, a time text, and a video background and
 * icon. inflate creates the tree, optionally attaches it, and delegates to bind. bind resolves the
 * eight children by id in a fixed order, taking the root itself as container after the first
 * lookup, and builds the binding only if all were found. Unlike the LinearLayout-rooted bindings,
 * the root and container here are typed as ConstraintLayout.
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

import app.selmera.message.R;

/**
 * Every public field is final and set once, so a binding always reflects the view tree it was
 * bound from.
 */
public final class MessageMediaImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView messageMediaItemImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout messageMediaItemOverdueBg;

  @NonNull
  public final TextView messageMediaItemOverdueTip;

  @NonNull
  public final ImageView messageMediaItemSelect;

  @NonNull
  public final View messageMediaItemSelectBg;

  @NonNull
  public final TextView messageMediaItemTimeText;

  @NonNull
  public final LinearLayout messageMediaItemVideoBg;

  @NonNull
  public final ImageView messageMediaItemVideoIc;

  /**
   * Called only from bind, after all eight lookups succeeded, so none of these arguments is null.
   */
  private MessageMediaImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView messageMediaItemImage, @NonNull ConstraintLayout container,
      @NonNull LinearLayout messageMediaItemOverdueBg,
      @NonNull TextView messageMediaItemOverdueTip, @NonNull ImageView messageMediaItemSelect,
      @NonNull View messageMediaItemSelectBg, @NonNull TextView messageMediaItemTimeText,
      @NonNull LinearLayout messageMediaItemVideoBg, @NonNull ImageView messageMediaItemVideoIc) {
    this.rootView = rootView;
    this.messageMediaItemImage = messageMediaItemImage;
    this.container = container;
    this.messageMediaItemOverdueBg = messageMediaItemOverdueBg;
    this.messageMediaItemOverdueTip = messageMediaItemOverdueTip;
    this.messageMediaItemSelect = messageMediaItemSelect;
    this.messageMediaItemSelectBg = messageMediaItemSelectBg;
    this.messageMediaItemTimeText = messageMediaItemTimeText;
    this.messageMediaItemVideoBg = messageMediaItemVideoBg;
    this.messageMediaItemVideoIc = messageMediaItemVideoIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageMediaImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageMediaImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is the explicit addView below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.message_media_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageMediaImageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id set to the lookup that failed, which the code after
    // the block reports.
    missingId: {
      id = R.id.message_media_item_image;
      // The generic lookup is cast to ImageView on assignment; a view with this id but another
      // class throws ClassCastException here.
      ImageView messageMediaItemImage = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemImage == null) {
        break missingId;
      }

      // The root is cast after the first lookup, so a root that is not a ConstraintLayout but
      // lacks message_media_item_image is reported as a missing view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.message_media_item_overdue_bg;
      LinearLayout messageMediaItemOverdueBg = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemOverdueBg == null) {
        break missingId;
      }

      id = R.id.message_media_item_overdue_tip;
      TextView messageMediaItemOverdueTip = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemOverdueTip == null) {
        break missingId;
      }

      id = R.id.message_media_item_select;
      ImageView messageMediaItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemSelect == null) {
        break missingId;
      }

      id = R.id.message_media_item_select_bg;
      // Declared as plain View, so any view class with this id is accepted.
      View messageMediaItemSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemSelectBg == null) {
        break missingId;
      }

      id = R.id.message_media_item_time_text;
      TextView messageMediaItemTimeText = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemTimeText == null) {
        break missingId;
      }

      id = R.id.message_media_item_video_bg;
      LinearLayout messageMediaItemVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemVideoBg == null) {
        break missingId;
      }

      id = R.id.message_media_item_video_ic;
      ImageView messageMediaItemVideoIc = ViewBindings.findChildViewById(rootView, id);
      if (messageMediaItemVideoIc == null) {
        break missingId;
      }

      // Arguments follow the constructor order; two same-typed neighbours, such as the two
      // TextViews or the two LinearLayouts, would compile if swapped but bind the wrong views.
      return new MessageMediaImageItemBinding((ConstraintLayout) rootView, messageMediaItemImage,
          container, messageMediaItemOverdueBg, messageMediaItemOverdueTip, messageMediaItemSelect,
          messageMediaItemSelectBg, messageMediaItemTimeText, messageMediaItemVideoBg,
          messageMediaItemVideoIc);
    }
    // For example, if message_media_item_video_ic alone is missing, id holds its value here and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
