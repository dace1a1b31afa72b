/*
 * Wraps the view tree of layout login_activity_sel_country and keeps twelve required children of
 * it, found by id, in final public fields beside the LinearLayout root. Among them are two
 * ListViews, a SideBar, a SearchWrapView and several TextViews. The inflate methods create the
 * tree and pass it to bind, the only place an instance is made. bind throws NullPointerException
 * naming the first id in its list that it cannot find.
 */
package app.selmera.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SearchWrapView;
import app.selmera.base.view.SideBar;
import app.selmera.login.R;

public final class LoginActivitySelCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as the SearchWrapView itself, with no nested binding. bind looks it up under id
   * contry_search_view.
   */
  @NonNull
  public final SearchWrapView contrySearchView;

  @NonNull
  public final TextView countryDialog;

  @NonNull
  public final TextView countryGetLocation;

  /**
   * countryHotList (country_hot_list) and countryLvList (country_lv_list) are two separate
   * ListViews. This class connects no adapter to either.
   */
  @NonNull
  public final ListView countryHotList;

  @NonNull
  public final TextView countryLocationLab;

  @NonNull
  public final RelativeLayout countryLocationLayout;

  @NonNull
  public final TextView countryLocationName;

  @NonNull
  public final ListView countryLvList;

  @NonNull
  public final TextView countrySearchNotHint;

  /**
   * If the view under country_sidebar is not a SideBar, the assignment in bind throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SideBar countrySidebar;

  @NonNull
  public final TextView countryStandHint;

  /**
   * Typed as plain View, so any kind of view under id replace_view passes the lookup.
   */
  @NonNull
  public final View replaceView;

  private LoginActivitySelCountryBinding(@NonNull LinearLayout rootView,
      @NonNull SearchWrapView contrySearchView, @NonNull TextView countryDialog,
      @NonNull TextView countryGetLocation, @NonNull ListView countryHotList,
      @NonNull TextView countryLocationLab, @NonNull RelativeLayout countryLocationLayout,
      @NonNull TextView countryLocationName, @NonNull ListView countryLvList,
      @NonNull TextView countrySearchNotHint, @NonNull SideBar countrySidebar,
      @NonNull TextView countryStandHint, @NonNull View replaceView) {
    this.rootView = rootView;
    this.contrySearchView = contrySearchView;
    this.countryDialog = countryDialog;
    this.countryGetLocation = countryGetLocation;
    this.countryHotList = countryHotList;
    this.countryLocationLab = countryLocationLab;
    this.countryLocationLayout = countryLocationLayout;
    this.countryLocationName = countryLocationName;
    this.countryLvList = countryLvList;
    this.countrySearchNotHint = countrySearchNotHint;
    this.countrySidebar = countrySidebar;
    this.countryStandHint = countryStandHint;
    this.replaceView = replaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivitySelCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so getRoot must be placed into a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivitySelCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned. A given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.login_activity_sel_country, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivitySelCountryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow the order of the fields, from contry_search_view to replace_view. The first
    // null breaks out with id still holding that view's id. For example, if country_dialog is
    // absent, id holds country_dialog and the ten later lookups are skipped.
    missingId: {
      id = R.id.contry_search_view;
      SearchWrapView contrySearchView = ViewBindings.findChildViewById(rootView, id);
      if (contrySearchView == null) {
        break missingId;
      }

      id = R.id.country_dialog;
      TextView countryDialog = ViewBindings.findChildViewById(rootView, id);
      if (countryDialog == null) {
        break missingId;
      }

      id = R.id.country_get_location;
      TextView countryGetLocation = ViewBindings.findChildViewById(rootView, id);
      if (countryGetLocation == null) {
        break missingId;
      }

      id = R.id.country_hot_list;
      ListView countryHotList = ViewBindings.findChildViewById(rootView, id);
      if (countryHotList == null) {
        break missingId;
      }

      id = R.id.country_location_lab;
      TextView countryLocationLab = ViewBindings.findChildViewById(rootView, id);
      if (countryLocationLab == null) {
        break missingId;
      }

      id = R.id.country_location_layout;
      RelativeLayout countryLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLocationLayout == null) {
        break missingId;
      }

      id = R.id.country_location_name;
      TextView countryLocationName = ViewBindings.findChildViewById(rootView, id);
      if (countryLocationName == null) {
        break missingId;
      }

      id = R.id.country_lv_list;
      ListView countryLvList = ViewBindings.findChildViewById(rootView, id);
      if (countryLvList == null) {
        break missingId;
      }

      id = R.id.country_search_not_hint;
      TextView countrySearchNotHint = ViewBindings.findChildViewById(rootView, id);
      if (countrySearchNotHint == null) {
        break missingId;
      }

      id = R.id.country_sidebar;
      SideBar countrySidebar = ViewBindings.findChildViewById(rootView, id);
      if (countrySidebar == null) {
        break missingId;
      }

      id = R.id.country_stand_hint;
      TextView countryStandHint = ViewBindings.findChildViewById(rootView, id);
      if (countryStandHint == null) {
        break missingId;
      }

      id = R.id.replace_view;
      View replaceView = ViewBindings.findChildViewById(rootView, id);
      if (replaceView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all twelve children have been found. Any other root
      // type throws ClassCastException here.
      return new LoginActivitySelCountryBinding((LinearLayout) rootView, contrySearchView,
          countryDialog, countryGetLocation, countryHotList, countryLocationLab,
          countryLocationLayout, countryLocationName, countryLvList, countrySearchNotHint,
          countrySidebar, countryStandHint, replaceView);
    }
    // getResourceName gives the full name of the failing id, such as one ending in
    // id/country_sidebar, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
