/*
 * Inflates or wraps the base_include_carousel_page layout, holding its LinearLayout root and the
 * ImageView under R.id.iv_carousel_page, exposed as carouselPageIv. inflate creates the view tree
 * and hands the root to bind. bind resolves that one child or throws a NullPointerException naming
 * the id.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseIncludeCarouselPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carouselPageIv;

  private BaseIncludeCarouselPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carouselPageIv) {
    this.rootView = rootView;
    this.carouselPageIv = carouselPageIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseIncludeCarouselPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and no attaching, so the root's own layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseIncludeCarouselPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_include_carousel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseIncludeCarouselPageBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.iv_carousel_page;
      // The view is looked up by iv_carousel_page and stored as carouselPageIv. If it is missing,
      // id already holds iv_carousel_page for the error message.
      ImageView carouselPageIv = ViewBindings.findChildViewById(rootView, id);
      if (carouselPageIv == null) {
        break missingId;
      }

      return new BaseIncludeCarouselPageBinding((LinearLayout) rootView, carouselPageIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
