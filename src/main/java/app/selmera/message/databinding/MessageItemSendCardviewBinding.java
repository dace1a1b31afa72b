/*
 * Binds the views of the message_item_send_cardview layout to typed fields. inflate places the
 * layout's views straight into a required parent, and bind then resolves ten IDs under that parent
 * in a fixed order. A binding is returned only when every ID is found. The IDs cover a card_* set,
 * an official_* set and the user_card_wrap and official_card_wrap RelativeLayouts, and bind
 * requires all of them together.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.message.R;

import java.util.Objects;

public final class MessageItemSendCardviewBinding implements ViewBinding {
  /**
   * Set to the parent given to inflate, so getRoot returns the caller's container rather than a
   * view created from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound from the ID card_avatar_iv. officialAvatarView, bound from official_avatar_iv, is a
   * separate view of the same class.
   */
  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView cardFailIv;

  @NonNull
  public final TextView cardImnTv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final ProgressBar cardSendingIv;

  @NonNull
  public final CircleImageView officialAvatarView;

  @NonNull
  public final RelativeLayout officialCardWrap;

  @NonNull
  public final TextView officialDescTv;

  @NonNull
  public final TextView officialNameTv;

  @NonNull
  public final RelativeLayout userCardWrap;

  private MessageItemSendCardviewBinding(@NonNull View rootView,
      @NonNull CircleImageView avatarView, @NonNull ImageView cardFailIv,
      @NonNull TextView cardImnTv, @NonNull TextView cardNameTv, @NonNull ProgressBar cardSendingIv,
      @NonNull CircleImageView officialAvatarView, @NonNull RelativeLayout officialCardWrap,
      @NonNull TextView officialDescTv, @NonNull TextView officialNameTv,
      @NonNull RelativeLayout userCardWrap) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.cardFailIv = cardFailIv;
    this.cardImnTv = cardImnTv;
    this.cardNameTv = cardNameTv;
    this.cardSendingIv = cardSendingIv;
    this.officialAvatarView = officialAvatarView;
    this.officialCardWrap = officialCardWrap;
    this.officialDescTv = officialDescTv;
    this.officialNameTv = officialNameTv;
    this.userCardWrap = userCardWrap;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent when parent is null, since the inflated views are
    // attached to it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to a non-null parent, so repeated calls on one parent add
    // duplicate children.
    inflater.inflate(R.layout.message_item_send_cardview, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageItemSendCardviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id on the first missing view. For
    // example, if card_avatar_iv, card_fail_iv and card_imn_tv are found but card_name_tv is not,
    // the exception names card_name_tv and the six later IDs go unchecked.
    missingId: {
      id = R.id.card_avatar_iv;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.card_fail_iv;
      ImageView cardFailIv = ViewBindings.findChildViewById(rootView, id);
      if (cardFailIv == null) {
        break missingId;
      }

      id = R.id.card_imn_tv;
      TextView cardImnTv = ViewBindings.findChildViewById(rootView, id);
      if (cardImnTv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_sending_iv;
      ProgressBar cardSendingIv = ViewBindings.findChildViewById(rootView, id);
      if (cardSendingIv == null) {
        break missingId;
      }

      id = R.id.official_avatar_iv;
      CircleImageView officialAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (officialAvatarView == null) {
        break missingId;
      }

      id = R.id.official_card_wrap;
      RelativeLayout officialCardWrap = ViewBindings.findChildViewById(rootView, id);
      if (officialCardWrap == null) {
        break missingId;
      }

      id = R.id.official_desc_tv;
      TextView officialDescTv = ViewBindings.findChildViewById(rootView, id);
      if (officialDescTv == null) {
        break missingId;
      }

      id = R.id.official_name_tv;
      TextView officialNameTv = ViewBindings.findChildViewById(rootView, id);
      if (officialNameTv == null) {
        break missingId;
      }

      id = R.id.user_card_wrap;
      RelativeLayout userCardWrap = ViewBindings.findChildViewById(rootView, id);
      if (userCardWrap == null) {
        break missingId;
      }

      return new MessageItemSendCardviewBinding(rootView, avatarView, cardFailIv, cardImnTv,
          cardNameTv, cardSendingIv, officialAvatarView, officialCardWrap, officialDescTv,
          officialNameTv, userCardWrap);
    }
    // getResourceName converts the numeric ID to its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
