/*
 * Binds the contact_item_contact_list layout, a LinearLayout root with five required children:
 * avatar_iv, contact_catalog_tv, desc_tv, name_tv and select_cb. Both inflate overloads inflate
 * the layout and pass its root to bind. bind finds the children in that order and hands them to
 * the private constructor only when all five exist; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.contact.R;

public final class ContactItemContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView contactCatalogTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final CheckBox selectCb;

  private ContactItemContactListBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull TextView contactCatalogTv,
      @NonNull TextView descTv, @NonNull TextView nameTv, @NonNull CheckBox selectCb) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.contactCatalogTv = contactCatalogTv;
    this.descTv = descTv;
    this.nameTv = nameTv;
    this.selectCb = selectCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root, so bind searches the
    // right tree. parent, when given, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.contact_item_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemContactListBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that is missing.
    int id;
    missingId: {
      // findChildViewById looks through rootView's children and returns the first match in child
      // order, or null. id is recorded first so a null result can be reported by name.
      id = R.id.avatar_iv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contact_catalog_tv;
      TextView contactCatalogTv = ViewBindings.findChildViewById(rootView, id);
      if (contactCatalogTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.select_cb;
      // The result is cast to CheckBox on assignment, so a view of another class with the
      // select_cb id throws ClassCastException here instead of breaking out.
      CheckBox selectCb = ViewBindings.findChildViewById(rootView, id);
      if (selectCb == null) {
        break missingId;
      }

      return new ContactItemContactListBinding((LinearLayout) rootView, avatarIv, contactCatalogTv,
          descTv, nameTv, selectCb);
    }
    // getResourceName yields the full resource name for the id left by the block. For example, it
    // gives the name_tv entry when the first three lookups succeed and the fourth fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
