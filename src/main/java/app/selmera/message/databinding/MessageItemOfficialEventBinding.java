/*
 * Binds the message_item_official_event layout: a LinearLayout root holding a ConstraintLayout
 * content card, a CardView time card, a cover image, title, description, flag and timestamp texts,
 * and an unread view. inflate can add the root to a parent and then delegates to bind. bind
 * resolves the eight child ids in order and fails fast on the first absent one. All references are
 * final and are set once in the private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemOfficialEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentCard;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView flagTv;

  @NonNull
  public final CardView timeCard;

  @NonNull
  public final TextView timestampTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View unreadView;

  /**
   * The argument order matches the order in which bind resolves the ids.
   */
  private MessageItemOfficialEventBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentCard, @NonNull ImageView coverIv, @NonNull TextView descTv,
      @NonNull TextView flagTv, @NonNull CardView timeCard, @NonNull TextView timestampTv,
      @NonNull TextView titleTv, @NonNull View unreadView) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.coverIv = coverIv;
    this.descTv = descTv;
    this.flagTv = flagTv;
    this.timeCard = timeCard;
    this.timestampTv = timestampTv;
    this.titleTv = titleTv;
    this.unreadView = unreadView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemOfficialEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on null and
   * throws.
   */
  @NonNull
  public static MessageItemOfficialEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_official_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root itself, so whether it was added to parent does not change which
    // views are found.
    return bind(root);
  }

  @NonNull
  public static MessageItemOfficialEventBinding bind(@NonNull View rootView) {
    int id;
    // The lookups do not depend on each other. Their order only decides which id is reported when
    // several are missing: contentCard is checked first.
    missingId: {
      id = R.id.contentCard;
      ConstraintLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.flagTv;
      TextView flagTv = ViewBindings.findChildViewById(rootView, id);
      if (flagTv == null) {
        break missingId;
      }

      id = R.id.timeCard;
      // timeCard is typed as CardView. If the XML element changes type, this assignment throws
      // ClassCastException instead of the missing-view error.
      CardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.timestampTv;
      TextView timestampTv = ViewBindings.findChildViewById(rootView, id);
      if (timestampTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.unreadView;
      View unreadView = ViewBindings.findChildViewById(rootView, id);
      if (unreadView == null) {
        break missingId;
      }

      // This cast requires the layout's top element to be a LinearLayout.
      return new MessageItemOfficialEventBinding((LinearLayout) rootView, contentCard, coverIv,
          descTv, flagTv, timeCard, timestampTv, titleTv, unreadView);
    }
    // Reached only after a break, with id still set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
