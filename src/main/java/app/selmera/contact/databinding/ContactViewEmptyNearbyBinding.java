/*
 * Binds contact_view_empty_nearby, a LinearLayout root with a TextView and an ImageView, to typed
 * fields. inflate creates the root and delegates to bind. bind requires goSettingTv and icon, in
 * that order, and throws a NullPointerException naming whichever is missing first.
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

import app.selmera.contact.R;

public final class ContactViewEmptyNearbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView goSettingTv;

  @NonNull
  public final ImageView icon;

  private ContactViewEmptyNearbyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView goSettingTv, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.goSettingTv = goSettingTv;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewEmptyNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewEmptyNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the return is the layout root; addView then attaches it when asked.
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.contact_view_empty_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewEmptyNearbyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.goSettingTv;
      TextView goSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (goSettingTv == null) {
        break missingId;
      }

      // Reached only if goSettingTv was found. If icon is absent, id is R.id.icon and the error
      // names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ContactViewEmptyNearbyBinding((LinearLayout) rootView, goSettingTv, icon);
    }
    // getResourceName converts the remembered numeric id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
