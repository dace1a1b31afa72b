/*
 * Binds one login_country_item row: a LinearLayout root with three text views, countryCatalog,
 * countryName and countryNumber, each found by the id of the same snake-case name. bind requires
 * all three and throws otherwise, and the inflate overloads inflate the row layout and pass it
 * through bind.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

/**
 * Generated class from view binder. Do not modify!
 */
public final class LoginCountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryCatalog;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView countryNumber;

  private LoginCountryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryCatalog, @NonNull TextView countryName,
      @NonNull TextView countryNumber) {
    this.rootView = rootView;
    this.countryCatalog = countryCatalog;
    this.countryName = countryName;
    this.countryNumber = countryNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row root gets no layout params from a container; use the
    // three-argument overload when they should come from the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView, since
    // attaching is done by hand rather than by the inflater.
    View root = inflater.inflate(R.layout.login_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginCountryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run catalog, name, number; the first null breaks here with id kept for the message,
    // and a root that is not a LinearLayout fails at the cast in the return with
    // ClassCastException.
    missingId: {
      id = R.id.country_catalog;
      TextView countryCatalog = ViewBindings.findChildViewById(rootView, id);
      if (countryCatalog == null) {
        break missingId;
      }

      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.country_number;
      TextView countryNumber = ViewBindings.findChildViewById(rootView, id);
      if (countryNumber == null) {
        break missingId;
      }

      return new LoginCountryItemBinding((LinearLayout) rootView, countryCatalog, countryName,
          countryNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
