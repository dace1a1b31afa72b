/*
 * Ties the paid-chat success layout to typed fields under a ConstraintLayout root. The inflate
 * overloads load contact_fragment_success_paid_chat and delegate to bind. bind resolves six
 * required children by ID in a fixed order and stops at the first one missing. guide1 and guide2
 * are bound as plain View, so only View methods are available on them without a cast.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

import com.google.android.flexbox.FlexboxLayout;

public final class ContactFragmentSuccessPaidChatBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its ConstraintLayout type; the public fields are all children
   * found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeTv;

  @NonNull
  public final CardView contentWrap;

  @NonNull
  public final TextView gotoTv;

  @NonNull
  public final View guide1;

  @NonNull
  public final View guide2;

  @NonNull
  public final FlexboxLayout personListRv;

  private ContactFragmentSuccessPaidChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeTv, @NonNull CardView contentWrap, @NonNull TextView gotoTv,
      @NonNull View guide1, @NonNull View guide2, @NonNull FlexboxLayout personListRv) {
    this.rootView = rootView;
    this.closeTv = closeTv;
    this.contentWrap = contentWrap;
    this.gotoTv = gotoTv;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.personListRv = personListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentSuccessPaidChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentSuccessPaidChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens by hand below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_fragment_success_paid_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentSuccessPaidChatBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block with id still set to the failed ID.
    missingId: {
      id = R.id.closeTv;
      TextView closeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTv == null) {
        break missingId;
      }

      id = R.id.contentWrap;
      // findChildViewById is generic, so if the view under this ID is not a CardView, the implicit
      // cast on this assignment throws ClassCastException rather than returning null.
      CardView contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.gotoTv;
      TextView gotoTv = ViewBindings.findChildViewById(rootView, id);
      if (gotoTv == null) {
        break missingId;
      }

      id = R.id.guide1;
      View guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide2;
      View guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.personListRv;
      FlexboxLayout personListRv = ViewBindings.findChildViewById(rootView, id);
      if (personListRv == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactFragmentSuccessPaidChatBinding((ConstraintLayout) rootView, closeTv,
          contentWrap, gotoTv, guide1, guide2, personListRv);
    }
    // Turns the failed integer ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
