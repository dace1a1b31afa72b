/*
 * Binds the web_layout_url_bar layout. Its ConstraintLayout root holds close, load and share image
 * buttons, a lock image, a send label, a nested ConstraintLayout and a URL text view. inflate
 * creates the views and passes them to bind. bind checks seven ids in order and throws a
 * NullPointerException naming the first one absent. Several field names differ from their ids,
 * such as lockIcon for lock_ib and shareButton for share_btn, which matters when matching fields
 * to the layout XML.
 */
package app.selmera.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.web.R;

public final class WebLayoutUrlBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageButton loadButton;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final AppCompatTextView sendText;

  @NonNull
  public final ImageButton shareButton;

  /**
   * A child ConstraintLayout, separate from rootView; both have the same type, but only this one
   * is found by the id url_bar.
   */
  @NonNull
  public final ConstraintLayout urlBar;

  @NonNull
  public final TextView urlText;

  private WebLayoutUrlBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageButton loadButton,
      @NonNull ImageView lockIcon, @NonNull AppCompatTextView sendText,
      @NonNull ImageButton shareButton, @NonNull ConstraintLayout urlBar,
      @NonNull TextView urlText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadButton = loadButton;
    this.lockIcon = lockIcon;
    this.sendText = sendText;
    this.shareButton = shareButton;
    this.urlBar = urlBar;
    this.urlText = urlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLayoutUrlBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLayoutUrlBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below lets a parent supply layout params without the inflater
    // attaching the view.
    View root = inflater.inflate(R.layout.web_layout_url_bar, parent, false);
    // parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLayoutUrlBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If lock_ib and url_tv are both missing, the message names lock_ib, since it is looked up
    // first.
    missingId: {
      id = R.id.close_ib;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.load_ib;
      ImageButton loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      id = R.id.lock_ib;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      // The view with id send_tv must be an AppCompatTextView; the assignment casts implicitly,
      // and any other type throws ClassCastException.
      id = R.id.send_tv;
      AppCompatTextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.url_bar;
      ConstraintLayout urlBar = ViewBindings.findChildViewById(rootView, id);
      if (urlBar == null) {
        break missingId;
      }

      id = R.id.url_tv;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      // Reached once all seven views are found; the root itself must be a ConstraintLayout for
      // this cast.
      return new WebLayoutUrlBarBinding((ConstraintLayout) rootView, closeButton, loadButton,
          lockIcon, sendText, shareButton, urlBar, urlText);
    }
    // getResourceName gives the full package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
