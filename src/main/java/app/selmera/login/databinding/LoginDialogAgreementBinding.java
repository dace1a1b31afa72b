/*
 * Binds the login_dialog_agreement layout, a ConstraintLayout root with five text views, to final
 * fields. Either inflate overload inflates the layout and delegates to bind. bind resolves each
 * text view by id in order and throws NullPointerException naming the first id not found.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginDialogAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id agreement; the other text fields also drop their Text suffix in the id: check,
   * content, noAgreement and title.
   */
  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView noAgreementText;

  @NonNull
  public final TextView titleText;

  private LoginDialogAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreementText, @NonNull TextView checkText, @NonNull TextView contentText,
      @NonNull TextView noAgreementText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.checkText = checkText;
    this.contentText = contentText;
    this.noAgreementText = noAgreementText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.login_dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.check;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      // This is the login module's R.id.content, searched among rootView's children like the other
      // ids.
      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.noAgreement;
      TextView noAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (noAgreementText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LoginDialogAgreementBinding((ConstraintLayout) rootView, agreementText, checkText,
          contentText, noAgreementText, titleText);
    }
    // Reached only through a break, so id is the first of agreement, check, content, noAgreement
    // and title that was absent, for example R.id.check if agreement exists but check does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
