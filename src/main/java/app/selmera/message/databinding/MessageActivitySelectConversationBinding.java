/*
 * Binds a LinearLayout-rooted layout that holds a FrameLayout and a Button. inflate builds the
 * views and passes them to bind, which finds both views by id in turn and either builds the
 * binding or throws, naming the first absent id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageActivitySelectConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The content_wrap id is bound as a FrameLayout here but as a ConstraintLayout in the community
   * card binding, so its type depends on which layout was inflated.
   */
  @NonNull
  public final FrameLayout contentWrap;

  @NonNull
  public final Button selectNewBt;

  private MessageActivitySelectConversationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentWrap, @NonNull Button selectNewBt) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
    this.selectNewBt = selectNewBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivitySelectConversationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivitySelectConversationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's own root, not the parent.
    View root = inflater.inflate(R.layout.message_activity_select_conversation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivitySelectConversationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // content_wrap is checked before select_new_bt, so if both are absent the message names
      // content_wrap.
      id = R.id.content_wrap;
      FrameLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.select_new_bt;
      Button selectNewBt = ViewBindings.findChildViewById(rootView, id);
      if (selectNewBt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a LinearLayout.
      return new MessageActivitySelectConversationBinding((LinearLayout) rootView, contentWrap,
          selectNewBt);
    }
    // Turns the numeric id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
