/*
 * Binds the message_activity_conversation layout to typed fields. inflate builds the view tree,
 * and bind then finds the content frame, the input frame and the toolbar under a LinearLayout root
 * and passes all four to the private constructor. Callers can inflate through this class or hand
 * an already inflated root to bind. A missing view throws instead of leaving a field unset, so
 * every field of a returned binding holds a view.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;

public final class MessageActivityConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentWrap;

  @NonNull
  public final FrameLayout inputWrap;

  @NonNull
  public final ToolbarView toolbar;

  private MessageActivityConversationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentWrap, @NonNull FrameLayout inputWrap,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
    this.inputWrap = inputWrap;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; the root is
    // attached by hand below, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.message_activity_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityConversationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.content_wrap;
      FrameLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.input_wrap;
      FrameLayout inputWrap = ViewBindings.findChildViewById(rootView, id);
      if (inputWrap == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new MessageActivityConversationBinding((LinearLayout) rootView, contentWrap, inputWrap,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
