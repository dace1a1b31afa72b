/*
 * Binds the message_dialog_emoji_download layout, whose root is a LinearLayout, to its single
 * child stopIv. The inflate overloads build the view tree and pass its root to bind. bind either
 * returns a binding holding both views or throws when stopIv is absent.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageDialogEmojiDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stopIv;

  private MessageDialogEmojiDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stopIv) {
    this.rootView = rootView;
    this.stopIv = stopIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDialogEmojiDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDialogEmojiDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. It gains the root in the next step when
    // attachToParent is true, which throws a NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.message_dialog_emoji_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDialogEmojiDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    missingId: {
      // The lookup searches beneath the root, so stopIv must be a descendant of the root and not
      // the root itself.
      id = R.id.stopIv;
      ImageView stopIv = ViewBindings.findChildViewById(rootView, id);
      if (stopIv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws a ClassCastException otherwise.
      return new MessageDialogEmojiDownloadBinding((LinearLayout) rootView, stopIv);
    }
    // With only one lookup, a failure always reports stopIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
