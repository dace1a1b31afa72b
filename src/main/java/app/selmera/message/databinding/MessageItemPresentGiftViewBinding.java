/*
 * Binds the message_item_present_gift_view layout, a LinearLayout holding an ItemPresentGiftView
 * and a TimestampView. Both inflate overloads inflate that layout and hand its root to bind. bind
 * finds presentGiftView and then timestamp_wrap, and throws a NullPointerException with the
 * resource name of whichever is absent first. Both custom views are returned as their concrete
 * types, so callers can use their own methods without casting.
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
import app.selmera.message.components.conversation.ItemPresentGiftView;

public final class MessageItemPresentGiftViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemPresentGiftView presentGiftView;

  @NonNull
  public final TimestampView timestampWrap;

  private MessageItemPresentGiftViewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemPresentGiftView presentGiftView, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.presentGiftView = presentGiftView;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPresentGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPresentGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the inflated LinearLayout, not parent.
    View root = inflater.inflate(R.layout.message_item_present_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPresentGiftViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Mixed id styles: presentGiftView is camel case, while timestamp_wrap is snake case and is
      // held in the field timestampWrap. Each must match the layout XML exactly.
      id = R.id.presentGiftView;
      ItemPresentGiftView presentGiftView = ViewBindings.findChildViewById(rootView, id);
      if (presentGiftView == null) {
        break missingId;
      }

      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // Built only when both views were found. The root must be a LinearLayout for this cast.
      return new MessageItemPresentGiftViewBinding((LinearLayout) rootView, presentGiftView,
          timestampWrap);
    }
    // If both views are missing, only presentGiftView is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
