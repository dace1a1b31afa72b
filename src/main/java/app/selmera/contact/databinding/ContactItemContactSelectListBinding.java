/*
 * Inflates or wraps the contact_item_contact_select_list layout and keeps typed references to six
 * of its child views. inflate builds the view tree and passes it to bind, which is the only caller
 * of the private constructor. bind looks up each required child by ID in a fixed order and throws
 * at the first missing one, so every instance holds only non-null references.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.CircleImageView;
import app.selmera.contact.R;

public final class ContactItemContactSelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatarIv;

  @NonNull
  public final TextView catalogTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView selectCb;

  @NonNull
  public final View sidebarPlaceView;

  private ContactItemContactSelectListBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatarIv, @NonNull TextView catalogTv, @NonNull TextView descTv,
      @NonNull TextView nameTv, @NonNull ImageView selectCb, @NonNull View sidebarPlaceView) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.catalogTv = catalogTv;
    this.descTv = descTv;
    this.nameTv = nameTv;
    this.selectCb = selectCb;
    this.sidebarPlaceView = sidebarPlaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemContactSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_ attributes yield no layout parameters, so a
    // caller that adds the view itself must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemContactSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done by hand below.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.contact_item_contact_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemContactSelectListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id holds the first ID not found. If
    // only catalogTv is absent, the message names catalogTv and the last four lookups never run.
    missingId: {
      id = R.id.avatarIv;
      CircleImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.catalogTv;
      TextView catalogTv = ViewBindings.findChildViewById(rootView, id);
      if (catalogTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.selectCb;
      ImageView selectCb = ViewBindings.findChildViewById(rootView, id);
      if (selectCb == null) {
        break missingId;
      }

      id = R.id.sidebarPlaceView;
      View sidebarPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (sidebarPlaceView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new ContactItemContactSelectListBinding((LinearLayout) rootView, avatarIv, catalogTv,
          descTv, nameTv, selectCb, sidebarPlaceView);
    }
    // getResourceName gives the "package:id/name" form, so the message ends in, for example,
    // id/selectCb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
