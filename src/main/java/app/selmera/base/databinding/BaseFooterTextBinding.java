/*
 * Inflates or wraps the base_footer_text layout, holding its RelativeLayout root and the single
 * TextView data_tip. bind resolves that one child beneath the root. It either constructs the
 * binding or throws a NullPointerException with the resource name of the missing id.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseFooterTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dataTip;

  private BaseFooterTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView dataTip) {
    this.rootView = rootView;
    this.dataTip = dataTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFooterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFooterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that the returned view is the layout's own RelativeLayout.
    // When attachToParent is set, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.base_footer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFooterTextBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.data_tip;
      TextView dataTip = ViewBindings.findChildViewById(rootView, id);
      if (dataTip == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a RelativeLayout; any other type throws a
      // ClassCastException.
      return new BaseFooterTextBinding((RelativeLayout) rootView, dataTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
