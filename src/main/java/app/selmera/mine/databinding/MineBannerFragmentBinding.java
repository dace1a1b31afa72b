/*
 * Binds the banner fragment layout, a RelativeLayout root holding one CardView. inflate loads
 * R.layout.mine_banner_fragment and passes the root to bind. bind looks up the card and throws a
 * NullPointerException with its resource name if it is absent.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineBannerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView bannerCardView;

  private MineBannerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bannerCardView) {
    this.rootView = rootView;
    this.bannerCardView = bannerCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBannerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBannerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives LayoutParams only. The addView below attaches on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.mine_banner_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBannerFragmentBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block. The check and throw happen inline
    // with the same message form used by the multi-view binds.
    int id = R.id.mineBannerCv;
    CardView bannerCardView = ViewBindings.findChildViewById(rootView, id);
    if (bannerCardView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires the layout's top-level view to be a RelativeLayout.
    return new MineBannerFragmentBinding((RelativeLayout) rootView, bannerCardView);
  }
}
