/*
 * Binds R.layout.base_viewpager, whose root LinearLayout holds a TabLayout, a ViewPager2, a
 * FrameLayout and a plain view. Inflation goes through bind, which finds those four children by id
 * and then builds the binding; the root itself is exposed twice, through getRoot and the container
 * field.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.R;

import com.google.android.material.tabs.TabLayout;

public final class BaseViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View spline;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout viewPagerFixedWrap;

  private BaseViewpagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View spline, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull FrameLayout viewPagerFixedWrap) {
    this.rootView = rootView;
    this.container = container;
    this.spline = spline;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.viewPagerFixedWrap = viewPagerFixedWrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. addView below attaches the root when asked, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.base_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewpagerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Four ids are checked, spline first; the first one missing ends the search and is the only
    // one named in the exception.
    missingId: {
      id = R.id.spline;
      View spline = ViewBindings.findChildViewById(rootView, id);
      if (spline == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerFixedWrap;
      FrameLayout viewPagerFixedWrap = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFixedWrap == null) {
        break missingId;
      }

      // No lookup is made for container. The root itself is used, cast once here and again for
      // rootView, so both fields hold the same LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new BaseViewpagerBinding((LinearLayout) rootView, container, spline, tabLayout,
          viewPager, viewPagerFixedWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
