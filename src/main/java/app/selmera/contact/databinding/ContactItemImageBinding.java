/*
 * Inflates or wraps the contact_item_image layout, a ConstraintLayout root with a
 * ShapeableImageView and a CardView. inflate creates the tree and delegates to bind. bind finds
 * both views by ID, image first, and returns a binding or throws, naming the first absent ID.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ContactItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageIv;

  @NonNull
  public final CardView imageWrap;

  private ContactItemImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageIv, @NonNull CardView imageWrap) {
    this.rootView = rootView;
    this.imageIv = imageIv;
    this.imageWrap = imageWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from its XML layout_ attributes, so the
    // caller sets them if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that the exception after the block reports the ID
      // that failed. If imageIv is absent, imageWrap is never looked up.
      id = R.id.imageIv;
      ShapeableImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.imageWrap;
      CardView imageWrap = ViewBindings.findChildViewById(rootView, id);
      if (imageWrap == null) {
        break missingId;
      }

      return new ContactItemImageBinding((ConstraintLayout) rootView, imageIv, imageWrap);
    }
    // The message uses the resource name, such as one ending in id/imageWrap, rather than the bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
