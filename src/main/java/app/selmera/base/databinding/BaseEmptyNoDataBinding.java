/*
 * Inflates or wraps the base_empty_no_data layout and keeps typed references to its LinearLayout
 * root, an ImageView and a TextView. Both inflate overloads end in bind. bind builds the object
 * only once every child lookup succeeds, and otherwise throws a NullPointerException naming the
 * missing id.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;

public final class BaseEmptyNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView layoutIv;

  @NonNull
  public final TextView layoutTv;

  private BaseEmptyNoDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView layoutIv,
      @NonNull TextView layoutTv) {
    this.rootView = rootView;
    this.layoutIv = layoutIv;
    this.layoutTv = layoutTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseEmptyNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseEmptyNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent, which is the
    // view bind needs. A non-null parent still supplies layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.base_empty_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseEmptyNoDataBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the first missing id. For
      // example, if layoutIv is found but layoutTv is not, the message names layoutTv.
      id = R.id.layoutIv;
      ImageView layoutIv = ViewBindings.findChildViewById(rootView, id);
      if (layoutIv == null) {
        break missingId;
      }

      id = R.id.layoutTv;
      TextView layoutTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutTv == null) {
        break missingId;
      }

      return new BaseEmptyNoDataBinding((LinearLayout) rootView, layoutIv, layoutTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
