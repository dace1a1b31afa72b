/*
 * Gives typed access to the views of the contact_fragment_base_contact_list layout: a
 * RecyclerView, a SideBar, a SwipeRefreshLayout, a TextView and two FrameLayouts, under a
 * ConstraintLayout root. The inflate overloads inflate the layout and call bind. bind finds the
 * six children by id in field order and returns a binding only when all are present. Otherwise it
 * throws a NullPointerException with the resource name of the first missing id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SideBar;
import app.selmera.contact.R;

public final class ContactFragmentBaseContactListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactDialog;

  @NonNull
  public final RecyclerView contactListRv;

  @NonNull
  public final SideBar contactSidebar;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final FrameLayout fixedHeadWrap;

  @NonNull
  public final SwipeRefreshLayout swipeFreshLayout;

  /**
   * Private, so every instance has already passed the null checks in bind.
   */
  private ContactFragmentBaseContactListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactDialog, @NonNull RecyclerView contactListRv,
      @NonNull SideBar contactSidebar, @NonNull FrameLayout emptyView,
      @NonNull FrameLayout fixedHeadWrap, @NonNull SwipeRefreshLayout swipeFreshLayout) {
    this.rootView = rootView;
    this.contactDialog = contactDialog;
    this.contactListRv = contactListRv;
    this.contactSidebar = contactSidebar;
    this.emptyView = emptyView;
    this.fixedHeadWrap = fixedHeadWrap;
    this.swipeFreshLayout = swipeFreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragmentBaseContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragmentBaseContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment is done by hand below so that bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.contact_fragment_base_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragmentBaseContactListBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a null lookup breaks out with id still holding the id just searched. For
    // example, a missing contactSidebar leaves id at R.id.contactSidebar, and the views after it
    // are never looked up.
    missingId: {
      id = R.id.contactDialog;
      TextView contactDialog = ViewBindings.findChildViewById(rootView, id);
      if (contactDialog == null) {
        break missingId;
      }

      id = R.id.contactListRv;
      RecyclerView contactListRv = ViewBindings.findChildViewById(rootView, id);
      if (contactListRv == null) {
        break missingId;
      }

      id = R.id.contactSidebar;
      SideBar contactSidebar = ViewBindings.findChildViewById(rootView, id);
      if (contactSidebar == null) {
        break missingId;
      }

      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fixedHeadWrap;
      FrameLayout fixedHeadWrap = ViewBindings.findChildViewById(rootView, id);
      if (fixedHeadWrap == null) {
        break missingId;
      }

      id = R.id.swipeFreshLayout;
      SwipeRefreshLayout swipeFreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeFreshLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here. A different root type would fail with
      // ClassCastException, not with the missing-view message.
      return new ContactFragmentBaseContactListBinding((ConstraintLayout) rootView, contactDialog,
          contactListRv, contactSidebar, emptyView, fixedHeadWrap, swipeFreshLayout);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
