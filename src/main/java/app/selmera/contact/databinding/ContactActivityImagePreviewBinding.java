/*
 * Gives typed access to the image-preview layout's pager and toolbar. Both inflate overloads end
 * in bind, which looks up each required child by ID and throws a NullPointerException naming the
 * first missing one, so a returned binding has every field set.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;

public final class ContactActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 imageListVp;

  /**
   * Same object as rootView: bind stores the cast root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ToolbarView toolbar;

  private ContactActivityImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 imageListVp, @NonNull ConstraintLayout layout,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.imageListVp = imageListVp;
    this.layout = layout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but with parent, so layout params come from it; attachToParent true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.contact_activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the missing view,
    // which the code after the block names in the exception.
    missingId: {
      id = R.id.imageListVp;
      ViewPager2 imageListVp = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (imageListVp == null) {
        break missingId;
      }

      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      ToolbarView toolbar = (ToolbarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ContactActivityImagePreviewBinding((ConstraintLayout) rootView, imageListVp,
          layout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
