/*
 * Wraps the view tree of layout login_activity_search_country and keeps four required children,
 * found by id, beside its LinearLayout root. inflate builds the tree and passes it to bind. bind
 * is the only place an instance is made, and it throws NullPointerException naming the first
 * missing id.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.login.R;

public final class LoginActivitySearchCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView countryListRv;

  @NonNull
  public final ImageView loadingIv;

  /**
   * Typed as plain View, so any kind of view under id no_input satisfies the lookup.
   */
  @NonNull
  public final View noInput;

  @NonNull
  public final LinearLayout noResult;

  private LoginActivitySearchCountryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView countryListRv, @NonNull ImageView loadingIv, @NonNull View noInput,
      @NonNull LinearLayout noResult) {
    this.rootView = rootView;
    this.countryListRv = countryListRv;
    this.loadingIv = loadingIv;
    this.noInput = noInput;
    this.noResult = noResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySearchCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySearchCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.login_activity_search_country, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySearchCountryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run country_list_rv, loading_iv, no_input, no_result. The first null leaves this
    // block with id naming that view.
    missingId: {
      id = R.id.country_list_rv;
      RecyclerView countryListRv = ViewBindings.findChildViewById(rootView, id);
      if (countryListRv == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.no_input;
      View noInput = ViewBindings.findChildViewById(rootView, id);
      if (noInput == null) {
        break missingId;
      }

      id = R.id.no_result;
      LinearLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the lookups
      // have passed.
      return new LoginActivitySearchCountryBinding((LinearLayout) rootView, countryListRv,
          loadingIv, noInput, noResult);
    }
    // The message ends in the full resource name, such as one ending in id/no_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
