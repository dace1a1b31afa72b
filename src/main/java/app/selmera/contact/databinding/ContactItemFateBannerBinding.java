/*
 * Inflates or wraps the contact_item_fate_banner layout, whose RelativeLayout root holds one
 * required BannerView. inflate creates the tree and delegates to bind. bind finds the banner by ID
 * and builds the instance through the private constructor, or throws if the banner is absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.BannerView;
import app.selmera.contact.R;

public final class ContactItemFateBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerView fateBannerFl;

  private ContactItemFateBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerView fateBannerFl) {
    this.rootView = rootView;
    this.fateBannerFl = fateBannerFl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemFateBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemFateBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the view is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_fate_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemFateBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fateBannerFl;
      // Assigning the result to BannerView casts it, so a view with this ID of another class
      // throws ClassCastException instead of reaching the null check.
      BannerView fateBannerFl = ViewBindings.findChildViewById(rootView, id);
      if (fateBannerFl == null) {
        break missingId;
      }

      return new ContactItemFateBannerBinding((RelativeLayout) rootView, fateBannerFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
