/*
 * Wraps the message_item_phrase_list layout: a LinearLayout root with one TextView, found under
 * the id text_iv and exposed as textIv. inflate inflates the layout and reaches bind, which checks
 * that this child is present before building the binding.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageItemPhraseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the element with id text_iv must be a TextView or a subclass.
   */
  @NonNull
  public final TextView textIv;

  private MessageItemPhraseListBinding(@NonNull LinearLayout rootView, @NonNull TextView textIv) {
    this.rootView = rootView;
    this.textIv = textIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemPhraseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemPhraseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item_phrase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemPhraseListBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block with a single lookup. The break leads to the same error path that larger
    // layouts use.
    missingId: {
      id = R.id.text_iv;
      TextView textIv = ViewBindings.findChildViewById(rootView, id);
      if (textIv == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new MessageItemPhraseListBinding((LinearLayout) rootView, textIv);
    }
    // Reports the resource name of text_iv, the only id that can be missing here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
