/*
 * Binds the gift_frag_request_gift_item layout, whose root is a NestedScrollableHost from the
 * app's base view package rather than a standard layout. bind finds pointsLl, tvConfirm and
 * viewPager in that order, then casts the root to NestedScrollableHost. It fails with
 * NullPointerException for a missing id and with ClassCastException for a root of any other type.
 */
package app.selmera.gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.NestedScrollableHost;
import app.selmera.gift.R;

public final class GiftFragRequestGiftItemBinding implements ViewBinding {
  /**
   * getRoot returns this field with its NestedScrollableHost type, so callers reach that class's
   * members without a cast.
   */
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final LinearLayout pointsLl;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final ViewPager2 viewPager;

  private GiftFragRequestGiftItemBinding(@NonNull NestedScrollableHost rootView,
      @NonNull LinearLayout pointsLl, @NonNull AppCompatTextView tvConfirm,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.pointsLl = pointsLl;
    this.tvConfirm = tvConfirm;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFragRequestGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftFragRequestGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters while the returned
    // view is still the layout root that bind expects. parent must not be null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.gift_frag_request_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftFragRequestGiftItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If pointsLl is missing, id stays R.id.pointsLl and tvConfirm and viewPager are never looked
    // up.
    missingId: {
      id = R.id.pointsLl;
      LinearLayout pointsLl = ViewBindings.findChildViewById(rootView, id);
      if (pointsLl == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GiftFragRequestGiftItemBinding((NestedScrollableHost) rootView, pointsLl, tvConfirm,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
