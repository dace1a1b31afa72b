/*
 * Binds the base_empty_failed layout: a LinearLayout root with an ImageView and a TextView, kept
 * as final fields. inflate builds the tree and passes it to bind. bind finds both ids under the
 * root, or throws with the first one that is absent.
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

public final class BaseEmptyFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sourceImage;

  @NonNull
  public final TextView sourceText;

  private BaseEmptyFailedBinding(@NonNull LinearLayout rootView, @NonNull ImageView sourceImage,
      @NonNull TextView sourceText) {
    this.rootView = rootView;
    this.sourceImage = sourceImage;
    this.sourceText = sourceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseEmptyFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseEmptyFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The explicit addView below attaches the root and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.base_empty_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseEmptyFailedBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the error.
    int id;
    // sourceIv is looked up before sourceTv, so if both are missing the message names sourceIv.
    missingId: {
      id = R.id.sourceIv;
      ImageView sourceImage = ViewBindings.findChildViewById(rootView, id);
      if (sourceImage == null) {
        break missingId;
      }

      id = R.id.sourceTv;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeed.
      return new BaseEmptyFailedBinding((LinearLayout) rootView, sourceImage, sourceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
