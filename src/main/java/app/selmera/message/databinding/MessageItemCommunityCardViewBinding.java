/*
 * Binds the message_item_community_card_view layout, a LinearLayout root holding an
 * ItemCommunityCard and a TimestampView, to final fields. inflate inflates the layout, optionally
 * adds it to the parent, and calls bind. bind resolves the card and then the timestamp, and throws
 * naming the first id that is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.TimestampView;
import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemCommunityCard;

public final class MessageItemCommunityCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommunityCard communityCard;

  @NonNull
  public final TimestampView timestampWrap;

  private MessageItemCommunityCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommunityCard communityCard, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.communityCard = communityCard;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemCommunityCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemCommunityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. It is added only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.message_item_community_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemCommunityCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, and id keeps the id that was not found so the
    // message can name it.
    missingId: {
      id = R.id.communityCardView;
      ItemCommunityCard communityCard = ViewBindings.findChildViewById(rootView, id);
      if (communityCard == null) {
        break missingId;
      }

      // Because this check comes after the card's, a layout missing both views reports
      // communityCardView, not timestamp_wrap.
      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // Both children were found. The root is cast to LinearLayout and kept as the object getRoot
      // returns.
      return new MessageItemCommunityCardViewBinding((LinearLayout) rootView, communityCard,
          timestampWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
