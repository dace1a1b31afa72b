/*
 * Binds the message_item_receive_cardview layout into a caller-supplied parent, which then serves
 * as the binding's root. inflate attaches the layout's views straight to parent. bind then looks
 * up eight children by id: two CircleImageViews, four text views and two RelativeLayouts. It
 * throws with the resource name of the first one not found. Every child is required, so both
 * RelativeLayouts and their contents must be present in the layout for binding to succeed.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.message.R;

/**
 * getRoot returns the parent passed to inflate, not a view created from this layout.
 */
public final class MessageItemReceiveCardviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView cardAvatarIv;

  @NonNull
  public final TextView cardImnTv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final CircleImageView officialAvatarIv;

  @NonNull
  public final RelativeLayout officialCardWrap;

  @NonNull
  public final TextView officialDescTv;

  @NonNull
  public final TextView officialNameTv;

  @NonNull
  public final RelativeLayout userCardWrap;

  private MessageItemReceiveCardviewBinding(@NonNull View rootView,
      @NonNull CircleImageView cardAvatarIv, @NonNull TextView cardImnTv,
      @NonNull TextView cardNameTv, @NonNull CircleImageView officialAvatarIv,
      @NonNull RelativeLayout officialCardWrap, @NonNull TextView officialDescTv,
      @NonNull TextView officialNameTv, @NonNull RelativeLayout userCardWrap) {
    this.rootView = rootView;
    this.cardAvatarIv = cardAvatarIv;
    this.cardImnTv = cardImnTv;
    this.cardNameTv = cardNameTv;
    this.officialAvatarIv = officialAvatarIv;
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

  /**
   * A parent is mandatory because the layout's views are added straight into it; a null parent
   * throws before any inflation.
   */
  @NonNull
  public static MessageItemReceiveCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The view returned by inflate is dropped, since it is parent itself once the views are
    // attached.
    inflater.inflate(R.layout.message_item_receive_cardview, parent);
    // Children are searched under all of parent, so if parent already holds a view with one of
    // these ids, whichever match is found first is the one bound.
    return bind(parent);
  }

  @NonNull
  public static MessageItemReceiveCardviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The first missing id stops the search, so only that id is reported and later children go
    // unchecked.
    missingId: {
      id = R.id.card_avatar_iv;
      CircleImageView cardAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarIv == null) {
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

      id = R.id.official_avatar_iv;
      CircleImageView officialAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (officialAvatarIv == null) {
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

      // rootView stays a plain View, so no cast is needed and parent may be any ViewGroup.
      return new MessageItemReceiveCardviewBinding(rootView, cardAvatarIv, cardImnTv, cardNameTv,
          officialAvatarIv, officialCardWrap, officialDescTv, officialNameTv, userCardWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
