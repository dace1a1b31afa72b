/*
 * Binds the search bar layout, giving typed access to its text field, clear icon, hint icon, hint
 * text and the containers around them. Inflation always goes through bind, which looks up the six
 * children one at a time in a fixed order. bind stops at the first missing child and throws a
 * NullPointerException that names that id. Because of that order, a layout missing several
 * children reports only the earliest, for example the clear icon before the edit text. The
 * finished binding holds final references and does no work of its own.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseSearchWrapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout hintWrap;

  @NonNull
  public final RelativeLayout searchLayout;

  private BaseSearchWrapBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearIcon,
      @NonNull EditText searchEditText, @NonNull ImageView hintIcon, @NonNull TextView hintText,
      @NonNull LinearLayout hintWrap, @NonNull RelativeLayout searchLayout) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.searchEditText = searchEditText;
    this.hintIcon = hintIcon;
    this.hintText = hintText;
    this.hintWrap = hintWrap;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSearchWrapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSearchWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation; if it is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.base_search_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSearchWrapBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toolbar_search_clear_iv;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_search_et;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.toolbar_search_hint_iv;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_search_hint_tv;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.toolbar_search_hint_wrap;
      LinearLayout hintWrap = ViewBindings.findChildViewById(rootView, id);
      if (hintWrap == null) {
        break missingId;
      }

      id = R.id.toolbar_search_rl;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new BaseSearchWrapBinding((LinearLayout) rootView, clearIcon, searchEditText, hintIcon,
          hintText, hintWrap, searchLayout);
    }
    // Runs only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
