/*
 * Binds the message_item_chat_video_card_view layout, a LinearLayout root wrapping one
 * ItemChatVideoCard, to a typed field. The inflate overloads inflate the layout, attach it to the
 * parent only on request, and call bind. bind throws naming the id if the card is missing.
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

import app.selmera.message.R;
import app.selmera.message.components.conversation.ItemChatVideoCard;

public final class MessageItemChatVideoCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemChatVideoCard chatVideoCard;

  private MessageItemChatVideoCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemChatVideoCard chatVideoCard) {
    this.rootView = rootView;
    this.chatVideoCard = chatVideoCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemChatVideoCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemChatVideoCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so passing attachToParent true with a null parent
    // is not supported.
    View root = inflater.inflate(R.layout.message_item_chat_video_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemChatVideoCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The chatVideoCard field is filled from the id chatVideoCardView. The view at that id must
      // be an ItemChatVideoCard, or the assignment fails with ClassCastException.
      id = R.id.chatVideoCardView;
      ItemChatVideoCard chatVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (chatVideoCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new MessageItemChatVideoCardViewBinding((LinearLayout) rootView, chatVideoCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
