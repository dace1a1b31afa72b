/*
 * Binds a small loading indicator shown next to a text label, under a ConstraintLayout root.
 * Inflation routes through bind, which requires the label and then the indicator. It throws a
 * NullPointerException naming the first id that is missing.
 */
package app.selmera.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.R;
import app.selmera.base.view.LoadingSmallView;

public final class BaseSmallLoadWithTxtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView loadingText;

  @NonNull
  public final LoadingSmallView loadingView;

  private BaseSmallLoadWithTxtBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView loadingText, @NonNull LoadingSmallView loadingView) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSmallLoadWithTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSmallLoadWithTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand; attachToParent set to true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.base_small_load_with_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSmallLoadWithTxtBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading_tv;
      // findChildViewById returns an unchecked generic type, so a view of a different class under
      // this id throws ClassCastException on assignment rather than being reported as missing.
      AppCompatTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Checked only after the text lookup succeeded; if both are missing, the reported id is the
      // text's.
      LoadingSmallView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new BaseSmallLoadWithTxtBinding((ConstraintLayout) rootView, loadingText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
