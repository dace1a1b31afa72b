/*
 * Binds the message_activity_emoji_pack_detail layout, a LinearLayout root with a RecyclerView and
 * a ToolbarView, to the fields list and toolbar. inflate produces the tree and delegates to bind,
 * which requires both children and throws, naming the first missing ID. Both fields are final and
 * set once in the private constructor.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.ToolbarView;
import app.selmera.message.R;

public final class MessageActivityEmojiPackDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ToolbarView toolbar;

  private MessageActivityEmojiPackDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityEmojiPackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityEmojiPackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the emoji pack binding; both look up listRv and
    // toolbarView, each within its own inflated tree, so the two layouts must keep those IDs.
    View root = inflater.inflate(R.layout.message_activity_emoji_pack_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityEmojiPackDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The list is looked up first, so if both views are absent the error names listRv.
      id = R.id.listRv;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new MessageActivityEmojiPackDetailBinding((LinearLayout) rootView, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
