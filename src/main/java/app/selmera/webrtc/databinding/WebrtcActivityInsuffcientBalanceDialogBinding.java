/*
 * Binds the card-shaped dialog defined by webrtc_activity_insuffcient_balance_dialog and exposes
 * its title, content, cancel and confirm text views as typed fields. Both inflate overloads end in
 * bind, which checks that all four text views exist before it builds the instance. The root is
 * exposed twice, as getRoot() and as cardView, and both refer to the same CardView.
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

public final class WebrtcActivityInsuffcientBalanceDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView titleText;

  /**
   * Private so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private WebrtcActivityInsuffcientBalanceDialogBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull TextView cancelButton, @NonNull TextView contentText,
      @NonNull TextView confirmButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cancelButton = cancelButton;
    this.contentText = contentText;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebrtcActivityInsuffcientBalanceDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebrtcActivityInsuffcientBalanceDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches manually afterwards, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.webrtc_activity_insuffcient_balance_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebrtcActivityInsuffcientBalanceDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root itself is the card, so no lookup can fail here. A root that isn't a CardView
      // throws ClassCastException before any id check.
      CardView cardView = (CardView) rootView;

      // Lookups run cancel, confirm, content, title, and the error names the first missing one in
      // that order. For example, with tv_content and tv_title both absent, the message names
      // tv_content.
      id = R.id.tv_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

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

      // The constructor order differs from the lookup order, with content passed before confirm.
      return new WebrtcActivityInsuffcientBalanceDialogBinding((CardView) rootView, cardView, cancelButton,
          contentText, confirmButton, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
