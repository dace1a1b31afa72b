/*
 * Binds the login_view_sel_country_header layout. inflate builds the view tree and passes it to
 * bind. bind finds currentCountrySiv, hotCountryListRv and hotCountryTipTv by ID and keeps them in
 * final fields beside the LinearLayout root. A missing child stops binding with an exception that
 * names its ID.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.login.R;

public final class LoginViewSelCountryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView currentCountrySiv;

  @NonNull
  public final RecyclerView hotCountryListRv;

  @NonNull
  public final TextView hotCountryTipTv;

  private LoginViewSelCountryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView currentCountrySiv, @NonNull RecyclerView hotCountryListRv,
      @NonNull TextView hotCountryTipTv) {
    this.rootView = rootView;
    this.currentCountrySiv = currentCountrySiv;
    this.hotCountryListRv = hotCountryListRv;
    this.hotCountryTipTv = hotCountryTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginViewSelCountryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewSelCountryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false because LayoutInflater would otherwise return the parent
    // rather than the new root; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.login_view_sel_country_header, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginViewSelCountryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing child. For
    // example, without hotCountryListRv the message names that resource and hotCountryTipTv is
    // never searched for.
    missingId: {
      id = R.id.currentCountrySiv;
      SettingItemView currentCountrySiv = ViewBindings.findChildViewById(rootView, id);
      if (currentCountrySiv == null) {
        break missingId;
      }

      id = R.id.hotCountryListRv;
      RecyclerView hotCountryListRv = ViewBindings.findChildViewById(rootView, id);
      if (hotCountryListRv == null) {
        break missingId;
      }

      id = R.id.hotCountryTipTv;
      TextView hotCountryTipTv = ViewBindings.findChildViewById(rootView, id);
      if (hotCountryTipTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LoginViewSelCountryHeaderBinding((LinearLayout) rootView, currentCountrySiv,
          hotCountryListRv, hotCountryTipTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
