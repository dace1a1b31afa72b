/*
 * Binds the message_conversation_present_gift_view layout: three numbered gift slots and a tip
 * text. Each slot has four views (an icon ImageView, name and price TextViews, and a wrap
 * LinearLayout) stored as giftNIcon, giftNName, giftNPrice and giftNWrap for N from 1 to 3, plus
 * textTip. bind looks up all thirteen views in slot order, and the holder exists only if every one
 * is present, so callers can address any slot by number without null checks. Inflating through
 * either overload runs the same bind.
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

public final class MessageConversationPresentGiftViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Slot 1 views come first in bind, so a missing gift_1 view is reported before any slot 2 or
   * slot 3 view is checked.
   */
  @NonNull
  public final ImageView gift1Icon;

  @NonNull
  public final TextView gift1Name;

  @NonNull
  public final TextView gift1Price;

  /**
   * Held as a LinearLayout, so the view under R.id.gift_1_wrap must be that class or a subclass;
   * the same holds for the other two wrap fields.
   */
  @NonNull
  public final LinearLayout gift1Wrap;

  @NonNull
  public final ImageView gift2Icon;

  @NonNull
  public final TextView gift2Name;

  @NonNull
  public final TextView gift2Price;

  @NonNull
  public final LinearLayout gift2Wrap;

  @NonNull
  public final ImageView gift3Icon;

  @NonNull
  public final TextView gift3Name;

  @NonNull
  public final TextView gift3Price;

  @NonNull
  public final LinearLayout gift3Wrap;

  /**
   * The only view outside the three slots, and the last one bind checks.
   */
  @NonNull
  public final TextView textTip;

  /**
   * Takes the thirteen views in slot order and is called only from bind. A new view therefore has
   * to be added here, to the fields and to bind together.
   */
  private MessageConversationPresentGiftViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gift1Icon, @NonNull TextView gift1Name, @NonNull TextView gift1Price,
      @NonNull LinearLayout gift1Wrap, @NonNull ImageView gift2Icon, @NonNull TextView gift2Name,
      @NonNull TextView gift2Price, @NonNull LinearLayout gift2Wrap, @NonNull ImageView gift3Icon,
      @NonNull TextView gift3Name, @NonNull TextView gift3Price, @NonNull LinearLayout gift3Wrap,
      @NonNull TextView textTip) {
    this.rootView = rootView;
    this.gift1Icon = gift1Icon;
    this.gift1Name = gift1Name;
    this.gift1Price = gift1Price;
    this.gift1Wrap = gift1Wrap;
    this.gift2Icon = gift2Icon;
    this.gift2Name = gift2Name;
    this.gift2Price = gift2Price;
    this.gift2Wrap = gift2Wrap;
    this.gift3Icon = gift3Icon;
    this.gift3Name = gift3Name;
    this.gift3Price = gift3Price;
    this.gift3Wrap = gift3Wrap;
    this.textTip = textTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageConversationPresentGiftViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params, so getRoot() must be added to a
    // container to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageConversationPresentGiftViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind searches the new layout root. An attachToParent of
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.message_conversation_present_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageConversationPresentGiftViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups go through gift 1, 2 and 3, and within each slot through icon, name, price and
      // wrap. id always holds the id currently being checked.
      id = R.id.gift_1_icon;
      ImageView gift1Icon = ViewBindings.findChildViewById(rootView, id);
      if (gift1Icon == null) {
        break missingId;
      }

      id = R.id.gift_1_name;
      TextView gift1Name = ViewBindings.findChildViewById(rootView, id);
      if (gift1Name == null) {
        break missingId;
      }

      id = R.id.gift_1_price;
      TextView gift1Price = ViewBindings.findChildViewById(rootView, id);
      if (gift1Price == null) {
        break missingId;
      }

      id = R.id.gift_1_wrap;
      LinearLayout gift1Wrap = ViewBindings.findChildViewById(rootView, id);
      if (gift1Wrap == null) {
        break missingId;
      }

      id = R.id.gift_2_icon;
      ImageView gift2Icon = ViewBindings.findChildViewById(rootView, id);
      if (gift2Icon == null) {
        break missingId;
      }

      id = R.id.gift_2_name;
      TextView gift2Name = ViewBindings.findChildViewById(rootView, id);
      if (gift2Name == null) {
        break missingId;
      }

      id = R.id.gift_2_price;
      TextView gift2Price = ViewBindings.findChildViewById(rootView, id);
      if (gift2Price == null) {
        break missingId;
      }

      // Example: if slot 2's wrap is absent while all slot 1 views and the other slot 2 views
      // exist, the break leaves id at R.id.gift_2_wrap. No slot 3 view or text_tip is looked up,
      // and the message names gift_2_wrap.
      id = R.id.gift_2_wrap;
      LinearLayout gift2Wrap = ViewBindings.findChildViewById(rootView, id);
      if (gift2Wrap == null) {
        break missingId;
      }

      id = R.id.gift_3_icon;
      ImageView gift3Icon = ViewBindings.findChildViewById(rootView, id);
      if (gift3Icon == null) {
        break missingId;
      }

      id = R.id.gift_3_name;
      TextView gift3Name = ViewBindings.findChildViewById(rootView, id);
      if (gift3Name == null) {
        break missingId;
      }

      id = R.id.gift_3_price;
      TextView gift3Price = ViewBindings.findChildViewById(rootView, id);
      if (gift3Price == null) {
        break missingId;
      }

      id = R.id.gift_3_wrap;
      LinearLayout gift3Wrap = ViewBindings.findChildViewById(rootView, id);
      if (gift3Wrap == null) {
        break missingId;
      }

      id = R.id.text_tip;
      TextView textTip = ViewBindings.findChildViewById(rootView, id);
      if (textTip == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new MessageConversationPresentGiftViewBinding((ConstraintLayout) rootView, gift1Icon,
          gift1Name, gift1Price, gift1Wrap, gift2Icon, gift2Name, gift2Price, gift2Wrap, gift3Icon,
          gift3Name, gift3Price, gift3Wrap, textTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view, in any slot, fails the whole bind; there is no partial holder with fewer
    // slots.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
