/*
 * Holds typed references to the contact_item_paid_chat_other layout, whose FrameLayout root also
 * serves as the container field, plus one image view found by id. inflate creates the layout and
 * passes the root to bind. bind throws a NullPointerException naming guideIv if that view is
 * absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactItemPaidChatOtherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object that getRoot returns, not to a separate child.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView guideIv;

  private ContactItemPaidChatOtherBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView guideIv) {
    this.rootView = rootView;
    this.container = container;
    this.guideIv = guideIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemPaidChatOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemPaidChatOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; a null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.contact_item_paid_chat_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemPaidChatOtherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // No id lookup is done for the container, because it is the root itself. A root of another
      // type throws ClassCastException here, before any id has been recorded.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.guideIv;
      ImageView guideIv = ViewBindings.findChildViewById(rootView, id);
      if (guideIv == null) {
        break missingId;
      }

      return new ContactItemPaidChatOtherBinding((FrameLayout) rootView, container, guideIv);
    }
    // guideIv is the only lookup, so it is the only id this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
