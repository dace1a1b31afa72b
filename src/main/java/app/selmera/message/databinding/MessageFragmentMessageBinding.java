/*
 * Binds the message_fragment_message layout: a LinearLayout root with a contact RecyclerView, a
 * FrameLayout notice wrapper, a tip group and a toolbar. Either inflate overload funnels into
 * bind, which fetches the four views in a set order and returns a binding only when all four
 * exist; otherwise it throws with the name of the first missing id.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;
import app.selmera.message.components.responsibility.TipGroupLayout;

public final class MessageFragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactListRv;

  @NonNull
  public final FrameLayout messageNoticeWrap;

  @NonNull
  public final TipGroupLayout tipGroupLayout;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Private, so bind is the only way in, which keeps every field non-null.
   */
  private MessageFragmentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contactListRv, @NonNull FrameLayout messageNoticeWrap,
      @NonNull TipGroupLayout tipGroupLayout, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.contactListRv = contactListRv;
    this.messageNoticeWrap = messageNoticeWrap;
    this.tipGroupLayout = tipGroupLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a standalone view: no parent means no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps root pointing at the layout's own top view for bind; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.message_fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentMessageBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Example: if the layout had no toolbar, the first three lookups succeed, id is left as
    // R.id.toolbar, the break lands at the throw and the message ends with that resource's name.
    missingId: {
      id = R.id.contact_list_rv;
      RecyclerView contactListRv = ViewBindings.findChildViewById(rootView, id);
      if (contactListRv == null) {
        break missingId;
      }

      id = R.id.message_notice_wrap;
      FrameLayout messageNoticeWrap = ViewBindings.findChildViewById(rootView, id);
      if (messageNoticeWrap == null) {
        break missingId;
      }

      id = R.id.tipGroupLayout;
      TipGroupLayout tipGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipGroupLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MessageFragmentMessageBinding((LinearLayout) rootView, contactListRv,
          messageNoticeWrap, tipGroupLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
