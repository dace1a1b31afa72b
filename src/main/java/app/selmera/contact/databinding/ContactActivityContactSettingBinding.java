/*
 * Holds the three views of the contact_activity_contact_setting layout: a Button, a
 * SettingItemView and a ToolbarView under a LinearLayout root. inflate creates the tree, and bind
 * checks delete_friends, item_mask and toolbar in that order. bind fails with a
 * NullPointerException that names the first missing id.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;

public final class ContactActivityContactSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteFriends;

  @NonNull
  public final SettingItemView itemMask;

  @NonNull
  public final ToolbarView toolbar;

  private ContactActivityContactSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteFriends, @NonNull SettingItemView itemMask,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.deleteFriends = deleteFriends;
    this.itemMask = itemMask;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Neither attaches the tree nor gives it a parent for layout params.
   */
  @NonNull
  public static ContactActivityContactSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityContactSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachment is requested, it is done by the explicit addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_activity_contact_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityContactSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.delete_friends;
      Button deleteFriends = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriends == null) {
        break missingId;
      }

      id = R.id.item_mask;
      SettingItemView itemMask = ViewBindings.findChildViewById(rootView, id);
      if (itemMask == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all three views were found. The root must be a LinearLayout or the cast
      // throws.
      return new ContactActivityContactSettingBinding((LinearLayout) rootView, deleteFriends,
          itemMask, toolbar);
    }
    // If item_mask is absent, id holds R.id.item_mask at this point, and its full resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
