/*
 * Binds the webrtc_activity_wran_dialog layout, a CardView root holding title, content and confirm
 * text views, to typed fields. Both inflate overloads end in bind, which resolves the three
 * children and throws naming the first one missing. cardView and getRoot() hold the same object
 * because bind casts the root to fill both.
 */
package app.selmera.webrtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.webrtc.R;

public final class WebrtcActivityWranDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private WebrtcActivityWranDialogBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView confirmButton, @NonNull TextView contentText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.confirmButton = confirmButton;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcActivityWranDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcActivityWranDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent here rather than by the inflater, so a true attachToParent needs
    // a non-null parent. A non-null parent also lends the root its layout params.
    View root = inflater.inflate(R.layout.webrtc_activity_wran_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcActivityWranDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // There is no lookup for the card: the root is cast, so a root that isn't a CardView fails
      // with ClassCastException.
      CardView cardView = (CardView) rootView;

      // Checked in confirm, content, title order. For example, a layout lacking both tv_confirm
      // and tv_title reports tv_confirm.
      id = R.id.tv_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WebrtcActivityWranDialogBinding((CardView) rootView, cardView, confirmButton,
          contentText, titleText);
    }
    // Reached only through break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
