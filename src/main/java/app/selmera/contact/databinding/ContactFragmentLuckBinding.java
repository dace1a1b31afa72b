/*
 * Binds the contact_fragment_luck layout: a ConstraintLayout root with a TabLayout, a ViewPager2
 * and two plain Views named statusView and bottomMenuView. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first one it cannot find, so a returned binding has no null
 * field.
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

import app.selmera.contact.R;

import com.google.android.material.tabs.TabLayout;

public final class ContactFragmentLuckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held only as View, so callers that need a specific subtype must cast it themselves.
   */
  @NonNull
  public final View bottomMenuView;

  @NonNull
  public final View statusView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ContactFragmentLuckBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomMenuView, @NonNull View statusView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomMenuView = bottomMenuView;
    this.statusView = statusView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentLuckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentLuckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater compute layout params, while attaching is deferred so
    // that bind receives this layout's root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_fragment_luck, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentLuckBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves the first missing id. For example, id is
    // R.id.tabLayout if only the tab layout is absent.
    missingId: {
      id = R.id.bottomMenuView;
      View bottomMenuView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuView == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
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

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContactFragmentLuckBinding((ConstraintLayout) rootView, bottomMenuView, statusView,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
