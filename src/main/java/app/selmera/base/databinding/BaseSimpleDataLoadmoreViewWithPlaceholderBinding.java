/*
 * Binds a variant of the paged-list footer that has its own layout resource but the same three
 * text ids and the same fields as the plain footer binding, so code that drives one can drive the
 * other. bind resolves the failed, loading and no-more texts in that order and throws a
 * NullPointerException naming the first one absent. As a result, a binding never holds a null
 * view.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseSimpleDataLoadmoreViewWithPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadFailedText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView noMoreText;

  private BaseSimpleDataLoadmoreViewWithPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadFailedText, @NonNull TextView loadingText,
      @NonNull TextView noMoreText) {
    this.rootView = rootView;
    this.loadFailedText = loadFailedText;
    this.loadingText = loadingText;
    this.noMoreText = noMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSimpleDataLoadmoreViewWithPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSimpleDataLoadmoreViewWithPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the plain footer; attachment is deferred to the next
    // step and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.base_simple_data_loadmore_view_with_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSimpleDataLoadmoreViewWithPlaceholderBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_load_failed;
      TextView loadFailedText = ViewBindings.findChildViewById(rootView, id);
      if (loadFailedText == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.tv_no_more;
      TextView noMoreText = ViewBindings.findChildViewById(rootView, id);
      if (noMoreText == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if a view with a different root
      // type is passed to bind.
      return new BaseSimpleDataLoadmoreViewWithPlaceholderBinding((ConstraintLayout) rootView,
          loadFailedText, loadingText, noMoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
