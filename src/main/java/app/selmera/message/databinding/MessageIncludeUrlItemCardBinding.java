/*
 * Binds the message_include_url_item_card layout to typed fields: two TextViews, an ImageView, a
 * plain View split line and the ConstraintLayout root, which is also kept as rootLayout. bind
 * looks up the four children in order and throws with the first missing id. inflate always reaches
 * bind with the layout root.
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

import app.selmera.message.R;

public final class MessageIncludeUrlItemCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardContent;

  @NonNull
  public final TextView cardFlag;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Held as a bare View, so only View methods such as visibility apply; it is still required, and
   * bind fails without it.
   */
  @NonNull
  public final View cardSplitLine;

  private MessageIncludeUrlItemCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardContent, @NonNull TextView cardFlag, @NonNull ImageView cardIcon,
      @NonNull ConstraintLayout rootLayout, @NonNull View cardSplitLine) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardFlag = cardFlag;
    this.cardIcon = cardIcon;
    this.rootLayout = rootLayout;
    this.cardSplitLine = cardSplitLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncludeUrlItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncludeUrlItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps the returned view as the layout root for bind; parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.message_include_url_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncludeUrlItemCardBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.card_content;
      TextView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.card_flag;
      TextView cardFlag = ViewBindings.findChildViewById(rootView, id);
      if (cardFlag == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // The root cast happens before the split line lookup, so a root of the wrong type throws
      // ClassCastException before card_split_line is checked; rootLayout and rootView end up as
      // the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.card_split_line;
      View cardSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (cardSplitLine == null) {
        break missingId;
      }

      return new MessageIncludeUrlItemCardBinding((ConstraintLayout) rootView, cardContent, cardFlag,
          cardIcon, rootLayout, cardSplitLine);
    }
    // The id left over from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
