/*
 * Holds typed references to the contact_item_paid_chat_header layout, a ConstraintLayout root with
 * one image view and one text view. inflate creates the layout and hands the root to bind. bind
 * looks up both children by id in declaration order and fails with a NullPointerException that
 * names the first one missing.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactItemPaidChatHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final TextView titleTv;

  /**
   * Only bind calls this, and only after both lookups returned non-null views.
   */
  private ContactItemPaidChatHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemPaidChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemPaidChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so passing true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.contact_item_paid_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemPaidChatHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backgroundIv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here rather than the missing-view
      // error.
      return new ContactItemPaidChatHeaderBinding((ConstraintLayout) rootView, backgroundIv,
          titleTv);
    }
    // For example, a layout that has backgroundIv but lacks titleTv reaches this line with id
    // equal to R.id.titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
