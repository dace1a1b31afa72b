/*
 * Binds the footer shown at the end of a paged list, with separate texts for loading, load failure
 * and no more data. Each inflate overload creates the layout and passes it to bind. bind requires
 * all three texts, checking them in the order failed, loading, no more, and throws a
 * NullPointerException naming the first missing id. The binding itself sets no visibility on these
 * views.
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

public final class BaseSimpleDataLoadmoreViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadFailedText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView noMoreText;

  private BaseSimpleDataLoadmoreViewBinding(@NonNull ConstraintLayout rootView,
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
  public static BaseSimpleDataLoadmoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSimpleDataLoadmoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, so the parent only shapes layout parameters;
    // attachment follows when asked for, and parent must then not be null.
    View root = inflater.inflate(R.layout.base_simple_data_loadmore_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSimpleDataLoadmoreViewBinding bind(@NonNull View rootView) {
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new BaseSimpleDataLoadmoreViewBinding((ConstraintLayout) rootView, loadFailedText,
          loadingText, noMoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
