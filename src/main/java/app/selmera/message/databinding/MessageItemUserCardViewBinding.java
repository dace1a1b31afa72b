/*
 * Binds the message_item_user_card_view layout, a LinearLayout root with a TimestampView and an
 * ItemUserCard, to final typed fields. inflate builds the view tree detached from any parent,
 * attaches it on request, and delegates to bind. bind resolves the two children by id in a fixed
 * order, fails on the first that is absent, and otherwise builds the binding through the private
 * constructor.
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
import app.selmera.message.components.conversation.ItemUserCard;

public final class MessageItemUserCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimestampView timestampWrap;

  @NonNull
  public final ItemUserCard userCardView;

  private MessageItemUserCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull TimestampView timestampWrap, @NonNull ItemUserCard userCardView) {
    this.rootView = rootView;
    this.timestampWrap = timestampWrap;
    this.userCardView = userCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemUserCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemUserCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the explicit addView below rather than by inflate, so a null
    // parent with attachToParent true ends in NullPointerException.
    View root = inflater.inflate(R.layout.message_item_user_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemUserCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to just after this block, where id names the view that was not
    // found.
    missingId: {
      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      id = R.id.userCardView;
      ItemUserCard userCardView = ViewBindings.findChildViewById(rootView, id);
      if (userCardView == null) {
        break missingId;
      }

      // The cast is the only type check on the root, so a root of another class throws
      // ClassCastException here.
      return new MessageItemUserCardViewBinding((LinearLayout) rootView, timestampWrap,
          userCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
