/*
 * Binds a FrameLayout-rooted layout that must contain a TabLayout with id tab_layout, and exposes
 * that view as a public field. bind does the lookup and the check. The inflate overloads inflate
 * the indicator layout and route the new root through bind, so every instance holds a non-null
 * tabLayout.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

import com.google.android.material.tabs.TabLayout;

public final class BaseViewIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  private BaseViewIndicatorBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewIndicatorBinding bind(@NonNull View rootView) {
    TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    if (tabLayout == null) {
      int missingId = R.id.tab_layout;
      // The message gives the missing id's resource name, one ending in id/tab_layout, so a layout
      // that lost the view is easy to find.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The root itself must be a FrameLayout, because any other View type throws ClassCastException
    // here.
    return new BaseViewIndicatorBinding((FrameLayout) rootView, tabLayout);
  }

  @NonNull
  public static BaseViewIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
