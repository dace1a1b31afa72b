/*
 * Binds the mine_footer_discover layout, a LinearLayout root wrapping one LottieAnimationView
 * found under the id updateView. Both inflate methods finish in bind, which throws if that view is
 * absent.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

import com.airbnb.lottie.LottieAnimationView;

public final class MineFooterDiscoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class loads and plays no animation on this view. It shows whatever the layout or the
   * caller sets on it.
   */
  @NonNull
  public final LottieAnimationView updateView;

  private MineFooterDiscoverBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView updateView) {
    this.rootView = rootView;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineFooterDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters. Attaching is done separately and needs a non-null
   * parent when attachToParent is true.
   */
  @NonNull
  public static MineFooterDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_footer_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineFooterDiscoverBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    // With a single required child, the only message this method can produce names updateView.
    missingId: {
      id = R.id.updateView;
      LottieAnimationView updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or it throws a ClassCastException.
      return new MineFooterDiscoverBinding((LinearLayout) rootView, updateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
