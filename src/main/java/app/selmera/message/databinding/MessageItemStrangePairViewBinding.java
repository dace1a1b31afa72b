/*
 * Binds message_item_strange_pair_view, a LinearLayout root holding an ItemStrangePairView and a
 * TimestampView, to typed fields. inflate builds the tree and passes its root to bind. bind finds
 * both children by id, strangePairView first, and throws a NullPointerException naming the first
 * one missing.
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
import app.selmera.message.components.conversation.ItemStrangePairView;

public final class MessageItemStrangePairViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemStrangePairView strangePairView;

  @NonNull
  public final TimestampView timestampWrap;

  private MessageItemStrangePairViewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemStrangePairView strangePairView, @NonNull TimestampView timestampWrap) {
    this.rootView = rootView;
    this.strangePairView = strangePairView;
    this.timestampWrap = timestampWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemStrangePairViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemStrangePairViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here, so the addView below is the only step that attaches; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.message_item_strange_pair_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemStrangePairViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // A break leaves id naming the failed lookup: if strangePairView is missing, timestamp_wrap is
    // never looked up and the message names strangePairView.
    missingId: {
      id = R.id.strangePairView;
      ItemStrangePairView strangePairView = ViewBindings.findChildViewById(rootView, id);
      if (strangePairView == null) {
        break missingId;
      }

      id = R.id.timestamp_wrap;
      TimestampView timestampWrap = ViewBindings.findChildViewById(rootView, id);
      if (timestampWrap == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise a ClassCastException
      // is thrown even though both lookups succeeded.
      return new MessageItemStrangePairViewBinding((LinearLayout) rootView, strangePairView,
          timestampWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
