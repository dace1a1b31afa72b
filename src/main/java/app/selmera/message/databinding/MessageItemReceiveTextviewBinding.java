/*
 * Binds the receive-side text message layout: a LinearLayout root with a selectable text view, its
 * parent layout, a translate button, a split line and a translation text view. inflate creates the
 * layout and calls bind. bind looks up the five children in a fixed order, stops at the first one
 * that is absent and throws a NullPointerException naming that id. The public final fields give
 * callers direct access to each child, and the binding holds no other state.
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
import app.selmera.message.components.conversation.SelectableTextView;

public final class MessageItemReceiveTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectableTextView textContent;

  @NonNull
  public final LinearLayout textParent;

  @NonNull
  public final TextView translateBtn;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View translateSplitLine;

  @NonNull
  public final TextView translateText;

  /**
   * Private; bind calls it only once all five children are non-null.
   */
  private MessageItemReceiveTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull SelectableTextView textContent, @NonNull LinearLayout textParent,
      @NonNull TextView translateBtn, @NonNull View translateSplitLine,
      @NonNull TextView translateText) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textParent = textParent;
    this.translateBtn = translateBtn;
    this.translateSplitLine = translateSplitLine;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemReceiveTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemReceiveTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves the view unattached; parent only supplies layout params.
    View root = inflater.inflate(R.layout.message_item_receive_textview, parent, false);
    // attachToParent true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemReceiveTextviewBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so any break leaves it at the failing id.
    int id;
    missingId: {
      // Lookup order decides the error message: with several ids missing, the one earliest in this
      // sequence is reported.
      id = R.id.text_content;
      SelectableTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_parent;
      LinearLayout textParent = ViewBindings.findChildViewById(rootView, id);
      if (textParent == null) {
        break missingId;
      }

      // These three ids are camelCase, unlike text_content and text_parent, and must match the
      // layout exactly.
      id = R.id.translateBtn;
      TextView translateBtn = ViewBindings.findChildViewById(rootView, id);
      if (translateBtn == null) {
        break missingId;
      }

      id = R.id.translateSplitLine;
      View translateSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (translateSplitLine == null) {
        break missingId;
      }

      id = R.id.translateText;
      TextView translateText = ViewBindings.findChildViewById(rootView, id);
      if (translateText == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last; it throws ClassCastException if the layout root has
      // another type.
      return new MessageItemReceiveTextviewBinding((LinearLayout) rootView, textContent, textParent,
          translateBtn, translateSplitLine, translateText);
    }
    // Example: if the first three views are found but translateSplitLine is absent, id is
    // R.id.translateSplitLine and its resource name is reported, even if translateText is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
