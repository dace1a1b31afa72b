/*
 * Wraps the base_activity_base_search layout and exposes its LinearLayout root plus five required
 * children: four FrameLayout wraps for content, failure, no-input and no-result states, and a
 * search toolbar. inflate creates the tree from the layout and hands it to bind. bind resolves
 * every child by ID before building the object, so a returned instance always has all fields set.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.ToolbarSearchView;

public final class BaseActivityBaseSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentWrap;

  @NonNull
  public final FrameLayout failWrap;

  @NonNull
  public final FrameLayout noInputWrap;

  @NonNull
  public final FrameLayout noResultWrap;

  @NonNull
  public final ToolbarSearchView searchToolbar;

  private BaseActivityBaseSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentWrap, @NonNull FrameLayout failWrap,
      @NonNull FrameLayout noInputWrap, @NonNull FrameLayout noResultWrap,
      @NonNull ToolbarSearchView searchToolbar) {
    this.rootView = rootView;
    this.contentWrap = contentWrap;
    this.failWrap = failWrap;
    this.noInputWrap = noInputWrap;
    this.noResultWrap = noResultWrap;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseActivityBaseSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout parameters without attaching, so bind
    // receives the layout root rather than the parent. Attachment then happens by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.base_activity_base_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseActivityBaseSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order: contentWrap, failWrap, noInputWrap, noResultWrap, then
    // toolbar. When several are missing, the exception names only the earliest; for example, with
    // failWrap and toolbar both absent it reports failWrap.
    missingId: {
      id = R.id.contentWrap;
      FrameLayout contentWrap = ViewBindings.findChildViewById(rootView, id);
      if (contentWrap == null) {
        break missingId;
      }

      id = R.id.failWrap;
      FrameLayout failWrap = ViewBindings.findChildViewById(rootView, id);
      if (failWrap == null) {
        break missingId;
      }

      id = R.id.noInputWrap;
      FrameLayout noInputWrap = ViewBindings.findChildViewById(rootView, id);
      if (noInputWrap == null) {
        break missingId;
      }

      id = R.id.noResultWrap;
      FrameLayout noResultWrap = ViewBindings.findChildViewById(rootView, id);
      if (noResultWrap == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarSearchView searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with a ClassCastException.
      return new BaseActivityBaseSearchBinding((LinearLayout) rootView, contentWrap, failWrap,
          noInputWrap, noResultWrap, searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
