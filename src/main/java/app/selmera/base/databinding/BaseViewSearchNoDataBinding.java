/*
 * Binds a LinearLayout-rooted layout whose one required child is the TextView noDataTv. bind
 * checks that child and wraps the root. The inflate overloads inflate that layout and pass the
 * root through bind, so a returned binding always holds both views.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseViewSearchNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noDataTv;

  private BaseViewSearchNoDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noDataTv) {
    this.rootView = rootView;
    this.noDataTv = noDataTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewSearchNoDataBinding bind(@NonNull View rootView) {
    TextView noDataTv = ViewBindings.findChildViewById(rootView, R.id.noDataTv);
    // A missing noDataTv throws NullPointerException carrying the id's resource name, instead of
    // returning a partial binding.
    if (noDataTv == null) {
      int missingId = R.id.noDataTv;
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(missingId)));
    }

    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new BaseViewSearchNoDataBinding((LinearLayout) rootView, noDataTv);
  }

  @NonNull
  public static BaseViewSearchNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewSearchNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_view_search_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
