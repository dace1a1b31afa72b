/*
 * Binds the message_item_send_textview layout, a LinearLayout root holding the message text,
 * send-state icons and translation views, to typed final fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id in a fixed order. It either
 * builds the binding from all seven views or throws a NullPointerException naming the first id it
 * did not find. The constructor sets every field once, so a binding always refers to the single
 * tree it was built from.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;
import app.selmera.message.components.conversation.SelectableTextView;

public final class MessageItemSendTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectableTextView textContent;

  @NonNull
  public final ImageView textFailIcon;

  @NonNull
  public final LinearLayout textParent;

  @NonNull
  public final ProgressBar textSendingIcon;

  @NonNull
  public final TextView translateButton;

  @NonNull
  public final View translateSplitLine;

  @NonNull
  public final TextView translateText;

  private MessageItemSendTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull SelectableTextView textContent, @NonNull ImageView textFailIcon,
      @NonNull LinearLayout textParent, @NonNull ProgressBar textSendingIcon,
      @NonNull TextView translateButton, @NonNull View translateSplitLine,
      @NonNull TextView translateText) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textFailIcon = textFailIcon;
    this.textParent = textParent;
    this.textSendingIcon = textSendingIcon;
    this.translateButton = translateButton;
    this.translateSplitLine = translateSplitLine;
    this.translateText = translateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemSendTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemSendTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root take layout params from parent
    // without joining it yet; a true attachToParent with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.message_item_send_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemSendTextviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, so the
    // code after the block runs only on failure; for example, if text_content is found but
    // text_fail_iv is not, the message names text_fail_iv and the later five lookups are skipped.
    missingId: {
      id = R.id.text_content;
      SelectableTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_fail_iv;
      ImageView textFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (textFailIcon == null) {
        break missingId;
      }

      id = R.id.text_parent;
      LinearLayout textParent = ViewBindings.findChildViewById(rootView, id);
      if (textParent == null) {
        break missingId;
      }

      id = R.id.text_sending_iv;
      ProgressBar textSendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (textSendingIcon == null) {
        break missingId;
      }

      id = R.id.translateBtn;
      TextView translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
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

      // Reached only when all seven lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new MessageItemSendTextviewBinding((LinearLayout) rootView, textContent, textFailIcon,
          textParent, textSendingIcon, translateButton, translateSplitLine, translateText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
