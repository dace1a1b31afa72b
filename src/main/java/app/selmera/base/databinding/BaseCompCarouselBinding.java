/*
 * Binds the base_comp_carousel layout: a RelativeLayout root with a container LinearLayout, a
 * page-indicator LinearLayout and a ViewPager. bind checks the three IDs in order and builds the
 * binding only when every one is found. Otherwise it throws with the first missing name.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.selmera.base.R;

public final class BaseCompCarouselBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from the IDs: ll_carousel_container, llt_page_indicator and vp_carousel map
   * to carouselContainer, pageIndicator and carouselPager.
   */
  @NonNull
  public final LinearLayout carouselContainer;

  @NonNull
  public final LinearLayout pageIndicator;

  @NonNull
  public final ViewPager carouselPager;

  private BaseCompCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout carouselContainer, @NonNull LinearLayout pageIndicator,
      @NonNull ViewPager carouselPager) {
    this.rootView = rootView;
    this.carouselContainer = carouselContainer;
    this.pageIndicator = pageIndicator;
    this.carouselPager = carouselPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseCompCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCompCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_comp_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCompCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order decides which ID is reported. With both llt_page_indicator and vp_carousel missing,
      // the break after the second lookup leaves id as llt_page_indicator, so only that one
      // appears in the message.
      id = R.id.ll_carousel_container;
      LinearLayout carouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (carouselContainer == null) {
        break missingId;
      }

      id = R.id.llt_page_indicator;
      LinearLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.vp_carousel;
      ViewPager carouselPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselPager == null) {
        break missingId;
      }

      // Cast to RelativeLayout happens last, so a wrong root type raises ClassCastException only
      // when all three children exist.
      return new BaseCompCarouselBinding((RelativeLayout) rootView, carouselContainer,
          pageIndicator, carouselPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
