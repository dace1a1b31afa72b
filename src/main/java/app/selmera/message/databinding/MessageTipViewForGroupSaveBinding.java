/*
 * Exposes two TextViews, closeBt and saveBt, under a LinearLayout root. Construction runs inflate,
 * bind, then the private constructor. bind resolves closeBt first and saveBt second and throws a
 * NullPointerException naming the first unresolved ID, so a holder is returned only when both
 * views exist.
 */
package app.selmera.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.message.R;

public final class MessageTipViewForGroupSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the view with this ID may be a TextView or any subclass of it; nothing
   * in this class sets listeners on it.
   */
  @NonNull
  public final TextView closeBt;

  @NonNull
  public final TextView saveBt;

  private MessageTipViewForGroupSaveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeBt, @NonNull TextView saveBt) {
    this.rootView = rootView;
    this.closeBt = closeBt;
    this.saveBt = saveBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTipViewForGroupSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTipViewForGroupSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; when attachToParent is true
    // the root is then added, which requires a non-null parent.
    View root = inflater.inflate(R.layout.message_tip_view_for_group_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTipViewForGroupSaveBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeBt;
      TextView closeBt = ViewBindings.findChildViewById(rootView, id);
      if (closeBt == null) {
        break missingId;
      }

      id = R.id.saveBt;
      TextView saveBt = ViewBindings.findChildViewById(rootView, id);
      if (saveBt == null) {
        break missingId;
      }

      return new MessageTipViewForGroupSaveBinding((LinearLayout) rootView, closeBt, saveBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
