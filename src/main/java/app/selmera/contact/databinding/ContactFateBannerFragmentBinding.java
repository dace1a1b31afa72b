/*
 * Binds the banner fragment layout: a RelativeLayout root holding one required CardView. bind
 * finds the card or throws a NullPointerException carrying its resource name.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.contact.R;

public final class ContactFateBannerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView bannerCv;

  private ContactFateBannerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bannerCv) {
    this.rootView = rootView;
    this.bannerCv = bannerCv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFateBannerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFateBannerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned; when attachToParent is true it is then
    // added to parent, which must not be null.
    View root = inflater.inflate(R.layout.contact_fate_banner_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFateBannerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerCv;
      CardView bannerCv = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (bannerCv == null) {
        break missingId;
      }

      // Reached only with a found card; the root cast throws ClassCastException if the layout root
      // is not a RelativeLayout.
      return new ContactFateBannerFragmentBinding((RelativeLayout) rootView, bannerCv);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
