/*
 * Wraps the paid-chat header layout. It exposes the app's BannerView and a placeholder view, both
 * under a LinearLayout root. The inflate overloads load contact_header_paid_chat and delegate to
 * bind. bind checks both children by ID and throws if either is absent.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.BannerView;
import app.selmera.contact.R;

public final class ContactHeaderPaidChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final View placeholderView;

  private ContactHeaderPaidChatBinding(@NonNull LinearLayout rootView,
      @NonNull BannerView bannerView, @NonNull View placeholderView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderPaidChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderPaidChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.contact_header_paid_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderPaidChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout IDs are snake_case (banner_view, placeholder_view) while the fields are
      // camelCase, so search the layout by these IDs, not by the field names.
      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      // Bound as plain View, so any view type with this ID satisfies the lookup.
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, or the cast throws.
      return new ContactHeaderPaidChatBinding((LinearLayout) rootView, bannerView, placeholderView);
    }
    // id still holds whichever of the two IDs was not found, so the message names that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
