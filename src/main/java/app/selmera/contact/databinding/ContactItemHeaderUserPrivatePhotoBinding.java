/*
 * Inflates or wraps the contact_item_header_user_private_photo layout, whose CardView root holds
 * an icon, a blurred icon, a play icon, a price text and an unlock container. Callers go through
 * inflate or bind, and inflate creates the tree and passes it to bind. bind requires all five
 * children, looking them up in field order and stopping at the first one absent. Only then does it
 * call the private constructor, so no instance exists with a missing reference.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactItemHeaderUserPrivatePhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIconBlur;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final LinearLayout unlockContainer;

  private ContactItemHeaderUserPrivatePhotoBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivIconBlur,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatTextView tvPrice,
      @NonNull LinearLayout unlockContainer) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivIconBlur = ivIconBlur;
    this.ivPlay = ivPlay;
    this.tvPrice = tvPrice;
    this.unlockContainer = unlockContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemHeaderUserPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemHeaderUserPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. Attaching happens in the next step with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_header_user_private_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemHeaderUserPrivatePhotoBinding bind(@NonNull View rootView) {
    int id;
    // With four of five children present and unlockContainer missing, all four earlier lookups run
    // and id ends as R.id.unlockContainer for the message below.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconBlur;
      AppCompatImageView ivIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBlur == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.unlockContainer;
      // The container is assigned as a LinearLayout, so this ID on another view class throws
      // ClassCastException.
      LinearLayout unlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlockContainer == null) {
        break missingId;
      }

      return new ContactItemHeaderUserPrivatePhotoBinding((CardView) rootView, ivIcon, ivIconBlur,
          ivPlay, tvPrice, unlockContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
