/*
 * Binds a layout whose views are inflated straight into a parent supplied by the caller. inflate
 * requires that parent, inflates the resource into it, and then binds the parent itself, so
 * getRoot returns the parent rather than a freshly inflated root. bind then requires the pager and
 * the indicator container somewhere below that root.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.R;

import java.util.Objects;

public final class BaseViewBannerContainerBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller supplied or bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 bannerViewPager;

  @NonNull
  public final LinearLayout indicatorContainer;

  private BaseViewBannerContainerBinding(@NonNull View rootView,
      @NonNull ViewPager2 bannerViewPager, @NonNull LinearLayout indicatorContainer) {
    this.rootView = rootView;
    this.bannerViewPager = bannerViewPager;
    this.indicatorContainer = indicatorContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the parent is both the attach target and the root that bind
    // searches; a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this call attaches the inflated views and returns that root, which is
    // why the result is ignored and parent is bound.
    inflater.inflate(R.layout.base_view_banner_container, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseViewBannerContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the shared error path below.
    int id;
    missingId: {
      id = R.id.bannerVp;
      ViewPager2 bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type is accepted as the root.
      return new BaseViewBannerContainerBinding(rootView, bannerViewPager, indicatorContainer);
    }
    // id names the first of the two views that could not be found below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
