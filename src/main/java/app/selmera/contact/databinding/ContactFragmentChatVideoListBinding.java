/*
 * Binds the contact_fragment_chat_video_list layout, whose root is a FixDragLayout rather than a
 * ConstraintLayout. Its fields hold a no-data FrameLayout, a SwipeRefreshLayout and a ViewPager2.
 * inflate delegates to bind, which requires all three children and throws a NullPointerException
 * naming the first one missing.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.FixDragLayout;
import app.selmera.contact.R;

public final class ContactFragmentChatVideoListBinding implements ViewBinding {
  /**
   * Typed as FixDragLayout so that getRoot returns it without a cast at the call site.
   */
  @NonNull
  private final FixDragLayout rootView;

  @NonNull
  public final FrameLayout noDataWrap;

  @NonNull
  public final SwipeRefreshLayout swipeFreshLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ContactFragmentChatVideoListBinding(@NonNull FixDragLayout rootView,
      @NonNull FrameLayout noDataWrap, @NonNull SwipeRefreshLayout swipeFreshLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.noDataWrap = noDataWrap;
    this.swipeFreshLayout = swipeFreshLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FixDragLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentChatVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentChatVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the view handed to bind is the layout root. With
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.contact_fragment_chat_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentChatVideoListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the message after a break names the view that was missing.
    missingId: {
      id = R.id.noDataWrap;
      FrameLayout noDataWrap = ViewBindings.findChildViewById(rootView, id);
      if (noDataWrap == null) {
        break missingId;
      }

      id = R.id.swipeFreshLayout;
      SwipeRefreshLayout swipeFreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeFreshLayout == null) {
        break missingId;
      }

      // The layout id is view_pager while the field is viewPager, so renaming the id in the layout
      // must be matched here.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a FixDragLayout.
      return new ContactFragmentChatVideoListBinding((FixDragLayout) rootView, noDataWrap,
          swipeFreshLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
