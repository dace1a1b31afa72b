/*
 * Binds the gift_frag_game_invite layout: a ConstraintLayout root holding a nested contentView,
 * two AppCompatImageViews and two AppCompatTextViews. Callers use inflate, or call bind on an
 * existing tree. bind resolves the five ids in a fixed order and builds the binding through the
 * private constructor only when every one is present. Otherwise it throws a NullPointerException
 * naming the first missing id. The fields are final and non-null for the binding's lifetime.
 */
package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

public final class GiftFragGameInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * contentView is a ConstraintLayout distinct from rootView, found by id below it. Only rootView
   * is returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvInvite;

  @NonNull
  public final AppCompatTextView tvRule;

  /**
   * Private and called only from bind. ivClose and ivIcon share a type, as do tvInvite and tvRule,
   * so swapping either pair in the call would still compile.
   */
  private GiftFragGameInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvInvite,
      @NonNull AppCompatTextView tvRule) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.tvInvite = tvInvite;
    this.tvRule = tvRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFragGameInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftFragGameInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent. Adding it
    // afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gift_frag_game_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftFragGameInviteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is contentView, ivClose, ivIcon, tvInvite, tvRule. A tree lacking both ivIcon and
    // tvRule reports only ivIcon, because the block is left at that lookup.
    missingId: {
      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvInvite;
      AppCompatTextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tvRule;
      AppCompatTextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a ConstraintLayout.
      return new GiftFragGameInviteBinding((ConstraintLayout) rootView, contentView, ivClose, ivIcon,
          tvInvite, tvRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
