/*
 * Binds the gift_fragment_gift_item_list layout: a RelativeLayout root holding emptyTv and
 * rcvGift. Calling inflate or bind directly yields a binding only when both ids resolve below the
 * root. Otherwise bind throws, naming the first missing id.
 */
package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.gift.R;

public final class GiftFragmentGiftItemListBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is not searched for by id. It is the view given to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final RecyclerView rcvGift;

  private GiftFragmentGiftItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTv, @NonNull RecyclerView rcvGift) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.rcvGift = rcvGift;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFragmentGiftItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftFragmentGiftItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. The root is added to parent afterwards only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.gift_fragment_gift_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftFragmentGiftItemListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // emptyTv is looked up first, so a tree lacking both views reports emptyTv's id.
    missingId: {
      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.rcvGift;
      RecyclerView rcvGift = ViewBindings.findChildViewById(rootView, id);
      if (rcvGift == null) {
        break missingId;
      }

      return new GiftFragmentGiftItemListBinding((RelativeLayout) rootView, emptyTv, rcvGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
