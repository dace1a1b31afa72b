/*
 * Binds the login_item_country layout. inflate creates the view tree and delegates to bind, which
 * looks up four children by id in the order countryCatalog, countryCode, countryName,
 * placeholderView and throws on the first that is absent. On success the constructor stores the
 * root and the four views in final fields, so each instance stays tied to the one tree it was
 * bound from.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * A view binding class for the layout `res/layout/login_item_country.xml`.
 */
public final class LoginItemCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryCatalog;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView countryName;

  /**
   * This field is typed only as View, so the element behind placeholderView can be any view class
   * without changing this binding.
   */
  @NonNull
  public final View placeholder;

  private LoginItemCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countryCatalog, @NonNull TextView countryCode,
      @NonNull TextView countryName, @NonNull View placeholder) {
    this.rootView = rootView;
    this.countryCatalog = countryCatalog;
    this.countryCode = countryCode;
    this.countryName = countryName;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as inflate(inflater, null, false): the root is created detached
    // and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_item_country, parent, false);
    // When attaching, the root is added as the last child of parent, and parent must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginItemCountryBinding bind(@NonNull View rootView) {
    // id holds the id of the last lookup so a missing view can be reported by name.
    int id;
    // The checks run in field order, so when two views are missing only the earlier one is
    // reported. With both countryCode and placeholderView absent, the message names countryCode.
    missingId: {
      id = R.id.countryCatalog;
      TextView countryCatalog = ViewBindings.findChildViewById(rootView, id);
      if (countryCatalog == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type throws ClassCastException
      // here, even after every lookup has succeeded.
      return new LoginItemCountryBinding((ConstraintLayout) rootView, countryCatalog, countryCode,
          countryName, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
