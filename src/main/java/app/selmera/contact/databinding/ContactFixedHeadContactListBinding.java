/*
 * Binds the fixed list header layout: a LinearLayout root with a SettingItemView and a text view.
 * bind finds both by ID, the item first, and throws a NullPointerException with the resource name
 * of the first one missing, so callers never see a binding with a null field.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.contact.R;

public final class ContactFixedHeadContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the ID create_new_tv and cast to SettingItemView; a different class under that ID
   * throws ClassCastException.
   */
  @NonNull
  public final SettingItemView createNewTv;

  @NonNull
  public final TextView recentlyTitle;

  private ContactFixedHeadContactListBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView createNewTv, @NonNull TextView recentlyTitle) {
    this.rootView = rootView;
    this.createNewTv = createNewTv;
    this.recentlyTitle = recentlyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFixedHeadContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFixedHeadContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below so the returned view
    // is the header root, not the parent.
    View root = inflater.inflate(R.layout.contact_fixed_head_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFixedHeadContactListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_new_tv;
      SettingItemView createNewTv = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (createNewTv == null) {
        break missingId;
      }

      // Reached only when create_new_tv was found, so a failure from here names recently_title.
      id = R.id.recently_title;
      TextView recentlyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recentlyTitle == null) {
        break missingId;
      }

      return new ContactFixedHeadContactListBinding((LinearLayout) rootView, createNewTv,
          recentlyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
